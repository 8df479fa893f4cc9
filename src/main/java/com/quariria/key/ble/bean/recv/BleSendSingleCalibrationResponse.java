package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's answer to a calibration parameter (AES key).
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x2F)})
public class BleSendSingleCalibrationResponse extends BleBaseResponse {
}
