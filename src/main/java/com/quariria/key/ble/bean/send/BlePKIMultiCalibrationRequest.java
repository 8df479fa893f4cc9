/*
 * Carries only the VIN, field 0, as message type 0x0C and names BlePKIMultiCalibrationResponse as
 * its reply; it mirrors the 0x0B request apart from type and reply class.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKIMultiCalibrationResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Asks the car for its multi-antenna calibration data (certificate key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x0C)}, protocol = BlePKIMultiCalibrationResponse.class)
public class BlePKIMultiCalibrationRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }
}
