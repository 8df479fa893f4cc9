/*
 * Message type 0x0B with the VIN as its only field, index 0, answered by
 * BleMultiCalibrationResponse; setVin is the only way to fill it, since the class has just the
 * implicit constructor.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Asks the car for its multi-antenna calibration data (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x0B)}, protocol = BleMultiCalibrationResponse.class)
public class BleMultiCalibrationRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
