package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A vehicle command with an AES key; its results come on the 0x90 channel, as many as the car sends.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x04)}, protocol = BleVehicleControlResponse.class)
public class BleVehicleControlRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] value;

    public BleVehicleControlRequest() {
    }

    public BleVehicleControlRequest(String vin, byte[] value) {
        this.vin = vin;
        this.value = value;
    }
}
