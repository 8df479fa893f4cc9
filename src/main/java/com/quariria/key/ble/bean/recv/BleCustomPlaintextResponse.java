/*
 * Holds the car's unencrypted reply to host data, read after the result byte.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's plain answer to host data.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x24)})
public class BleCustomPlaintextResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints through the shared describe helper, for example
        // BleCustomPlaintextResponse{result=0, data=[1, 2]}.
        return describe("BleCustomPlaintextResponse", result, data);
    }
}
