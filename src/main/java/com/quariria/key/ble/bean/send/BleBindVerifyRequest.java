/*
 * Holds the same three strings as the bind-activate request, VIN, phone and signature at field
 * indices 0 to 2, but goes out as message type 0x05 and names BleBindVerifyResponse as its reply.
 * The setters store their arguments unchecked and may be called in any order.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBindVerifyResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Activation, second step: the gateway's bind data for the car to verify.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x05)}, protocol = BleBindVerifyResponse.class)
public class BleBindVerifyRequest implements IBaseProtocol {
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
