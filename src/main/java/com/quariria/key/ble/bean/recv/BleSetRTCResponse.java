package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's answer to a clock set.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x31)})
public class BleSetRTCResponse extends BleBaseResponse {
}
