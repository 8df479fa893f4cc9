/*
 * Holds the car's encrypted reply to host data under the certificate key; its declared type is
 * 0x25, where the AES form uses 0x23.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's encrypted answer to host data (certificate key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x25)})
public class BlePKICustomCiphertextResponse extends BleBaseResponse {
    // Follows the result byte behind two big-endian length bytes; null if absent.
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BlePKICustomCiphertextResponse", result, data);
    }
}
