/*
 * Pairs a VIN at field 0 with a command payload at field 1 as message type 0x14 and names
 * BlePKIVehicleControlResponse as the reply class; the two-argument constructor stores the payload
 * array by reference, and the empty one leaves both null.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKIVehicleControlResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A vehicle command with a certificate key; its results come on the 0x90 channel.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x14)}, protocol = BlePKIVehicleControlResponse.class)
public class BlePKIVehicleControlRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] value;

    public BlePKIVehicleControlRequest() {
    }

    public BlePKIVehicleControlRequest(String vin, byte[] value) {
        this.vin = vin;
        this.value = value;
    }
}
