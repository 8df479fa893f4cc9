/*
 * Holds an inner calibration result under the AES key; the certificate-key form declares the same
 * type 0x27, so the class the caller passes to the parser decides which one is built.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * An inner calibration result the car pushes (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x27)})
public class BleInnerCalibrateResultResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleInnerCalibrateResultResponse", result, data);
    }
}
