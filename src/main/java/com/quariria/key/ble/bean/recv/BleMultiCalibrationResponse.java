/*
 * Holds multi-antenna calibration data under the AES key; the certificate-key form declares type
 * 0x2B instead of 0x2A.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's multi-antenna calibration data (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x2A)})
public class BleMultiCalibrationResponse extends BleBaseResponse {
    // Stays null when the reply carries only a result byte.
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleMultiCalibrationResponse", result, data);
    }
}
