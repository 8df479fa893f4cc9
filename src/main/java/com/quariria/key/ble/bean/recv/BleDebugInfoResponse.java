/*
 * Holds debug bytes the car pushes; like any reply, a result byte comes before them.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Debug data the car pushes.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x26)})
public class BleDebugInfoResponse extends BleBaseResponse {
    // Its length comes from two bytes, so it holds at most 65535 bytes.
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleDebugInfoResponse", result, data);
    }
}
