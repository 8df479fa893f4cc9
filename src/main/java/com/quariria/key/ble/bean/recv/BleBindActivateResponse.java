package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's answer to the bind request: the auth data for the gateway.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x3A)})
public class BleBindActivateResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    String authData;

    public String getAuthData() {
        return authData;
    }
}
