package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's side of the information exchange: its result.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x3C)})
public class BleHandshakeResponse extends BleBaseResponse {
}
