/*
 * Carries the VIN, the phone and the signature as fields 0, 1 and 2 of message type 0x03, with
 * BleBindActivateResponse as its reply class. There is no constructor taking values; each setter
 * only stores its argument, and an unset string stays null.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBindActivateResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Activation, first step: binds the phone to the car.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x03)}, protocol = BleBindActivateResponse.class)
public class BleBindActivateRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    String phone;
    @ProtocolField(index = 2)
    String signature;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
