/*
 * Message type 0x11 with the VIN at field 0 and one parameter's bytes at field 1, answered by
 * BlePKISendSingleCalibrationResponse. The single setter fills both fields together, so one can't
 * be set without the other.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendSingleCalibrationResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Sends one calibration parameter to the car (certificate key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x11)}, protocol = BlePKISendSingleCalibrationResponse.class)
public class BlePKISendSingleCalibrationRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte[] param;

    public void setParam(String vin, byte[] param) {
        this.vin = vin;
        this.param = param;
    }
}
