/*
 * Message type 0x10, with the VIN at field 0 and parameter bytes at field 1 and
 * BleSendSingleCalibrationResponse as reply; setParam fills both at once and keeps the byte array
 * without copying it.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSendSingleCalibrationResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Sends one calibration parameter to the car (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x10)}, protocol = BleSendSingleCalibrationResponse.class)
public class BleSendSingleCalibrationRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] param;

    public void setParam(String vin, byte[] param) {
        this.vin = vin;
        this.param = param;
    }
}
