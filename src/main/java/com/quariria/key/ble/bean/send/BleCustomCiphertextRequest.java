/*
 * Wraps a VIN at field 0 and a byte payload at field 1 as message type 0x06, answered by
 * BleCustomCiphertextResponse. No encryption happens here, and the constructor keeps the caller's
 * array reference, so changing that array afterwards changes this request's data.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleCustomCiphertextResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Host data for the car, encrypted with the AES key.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x06)}, protocol = BleCustomCiphertextResponse.class)
public class BleCustomCiphertextRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] data;

    public BleCustomCiphertextRequest() {
    }

    public BleCustomCiphertextRequest(String vin, byte[] data) {
        this.vin = vin;
        this.data = data;
    }
}
