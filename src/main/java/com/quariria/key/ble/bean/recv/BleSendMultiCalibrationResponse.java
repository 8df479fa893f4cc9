package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's answer to a calibration upload (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x2D)})
public class BleSendMultiCalibrationResponse extends BleBaseResponse {
}
