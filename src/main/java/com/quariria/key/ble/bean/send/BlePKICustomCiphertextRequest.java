/*
 * Message type 0x08 with a VIN at field 0 and bytes at field 1, answered by
 * BlePKICustomCiphertextResponse; it differs from the 0x06 custom request only in type and reply
 * class, and it keeps the caller's array without copying.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKICustomCiphertextResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Host data for the car, encrypted with the certificate key.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x08)}, protocol = BlePKICustomCiphertextResponse.class)
public class BlePKICustomCiphertextRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] data;

    public BlePKICustomCiphertextRequest() {
    }

    public BlePKICustomCiphertextRequest(String vin, byte[] data) {
        this.vin = vin;
        this.data = data;
    }
}
