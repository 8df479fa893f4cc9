/*
 * Message type 0x12 with the VIN at field 0 and the step number as a full int at field 1, answered
 * by BleSingleCalibrationResponse; unlike the parking setters, setCalibrateStep doesn't narrow its
 * value.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSingleCalibrationResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A step of the single-antenna calibration.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x12)}, protocol = BleSingleCalibrationResponse.class)
public class BleSingleCalibrationRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    int calibrateStep;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCalibrateStep(int calibrateStep) {
        this.calibrateStep = calibrateStep;
    }
}
