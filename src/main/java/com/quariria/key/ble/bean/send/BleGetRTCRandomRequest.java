/*
 * Requests with message type 0x09, carrying just the VIN at field 0; BleGetRTCRandomResponse is
 * the reply class, and until setVin is called the VIN is null.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Asks the car for its clock random before a clock sync.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x09)}, protocol = BleGetRTCRandomResponse.class)
public class BleGetRTCRandomRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
