/*
 * Holds the car's challenge bytes for the AES key session, parsed after the inherited result byte.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's challenge for the AES key session.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x21)})
public class BleAuthResponse extends BleBaseResponse {
    // Two big-endian length bytes, then the bytes; stays null if the message ends first.
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleAuthResponse", result, data);
    }
}
