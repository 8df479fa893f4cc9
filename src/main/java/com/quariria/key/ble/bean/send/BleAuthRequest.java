/*
 * Builds message type 0x01, whose only field, index 0, is the VIN, and names BleAuthResponse as
 * its reply class. isValidRequest is true only when the VIN is neither null nor empty; the
 * no-argument constructor leaves it null.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleAuthResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * AES key authentication: asks the car for its challenge.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x01)}, protocol = BleAuthResponse.class)
public class BleAuthRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;

    public BleAuthRequest() {
    }

    public BleAuthRequest(String vin) {
        this.vin = vin;
    }

    public boolean isValidRequest() {
        return vin != null && !vin.isEmpty();
    }
}
