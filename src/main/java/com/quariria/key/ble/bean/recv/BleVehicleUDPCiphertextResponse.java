/*
 * Stores field 1 of message type 0x39 exactly as decoded, with no decryption in this class;
 * getData returns the stored array itself, and toString hands it with result to describe.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Encrypted UDP data the car pushes.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x39)})
public class BleVehicleUDPCiphertextResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleVehicleUDPCiphertextResponse", result, data);
    }
}
