package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's answer to the bind verification: the activation data for the gateway.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x3B)})
public class BleBindVerifyResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    String activeData;

    public String getActiveData() {
        return activeData;
    }
}
