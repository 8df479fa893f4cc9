/*
 * Holds the car's encrypted reply to data the host sent under the AES key, as raw bytes.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's encrypted answer to host data (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x23)})
public class BleCustomCiphertextResponse extends BleBaseResponse {
    // Index 1 puts it after the result byte, as a byte array behind two length bytes.
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleCustomCiphertextResponse", result, data);
    }
}
