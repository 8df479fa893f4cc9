package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A result of a vehicle command (AES key): result, reason and the car's data.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x35)})
public class BleVehicleControlResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte reason;
    @ProtocolField(index = 2)
    byte[] data;

    public byte getReason() {
        return reason;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleVehicleControlResponse", result, data);
    }
}
