package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A step of the single-antenna calibration: the command word it answers and its data (hex).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x32)})
public class BleSingleCalibrationResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    int action;
    @ProtocolField(index = 2)
    String calibrationData;

    public int getAction() {
        return action;
    }

    public String getCalibrationData() {
        return calibrationData;
    }

    @Override
    public String toString() {
        return "BleSingleCalibrationResponse{result=" + result + ", action=" + action + "}";
    }
}
