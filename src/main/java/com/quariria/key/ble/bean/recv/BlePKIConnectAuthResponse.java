package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's verdict on the certificate key (error 86: the certificate is missing or expired).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x2C)})
public class BlePKIConnectAuthResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte authResultCode;
    @ProtocolField(index = 2)
    byte errCode;

    public byte getAuthResultCode() {
        return authResultCode;
    }

    public byte getErrCode() {
        return errCode;
    }
}
