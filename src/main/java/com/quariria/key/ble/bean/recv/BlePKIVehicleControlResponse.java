package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A result of a vehicle command (certificate key): result, reason and the car's data.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x36)})
public class BlePKIVehicleControlResponse extends BleBaseResponse {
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
        return describe("BlePKIVehicleControlResponse", result, data);
    }
}
