/*
 * Same shape as the AES auth request but sent as message type 0x0D with BlePKIConnectAuthResponse
 * as reply: one VIN field at index 0, and isValidRequest rejects a null or empty VIN.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKIConnectAuthResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Certificate key authentication on connect.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x0D)}, protocol = BlePKIConnectAuthResponse.class)
public class BlePKIConnectAuthRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;

    public BlePKIConnectAuthRequest() {
    }

    public BlePKIConnectAuthRequest(String vin) {
        this.vin = vin;
    }

    public boolean isValidRequest() {
        return vin != null && !vin.isEmpty();
    }
}
