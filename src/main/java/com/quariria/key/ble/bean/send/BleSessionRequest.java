/*
 * Message type 0x02 carrying the VIN at field 0 and a byte payload at field 1, answered by
 * BleSessionResponse; the two setters are independent, and a field not set stays null.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSessionResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * AES key session: the key store's answer to the car's challenge.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x02)}, protocol = BleSessionResponse.class)
public class BleSessionRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] data;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
