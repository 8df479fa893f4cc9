/*
 * Holds the car's session reply, message type 0x22: field 1 keeps its raw bytes, getData returns
 * that same array, and toString passes it with the inherited result to describe.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's answer to the session request.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x22)})
public class BleSessionResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleSessionResponse", result, data);
    }
}
