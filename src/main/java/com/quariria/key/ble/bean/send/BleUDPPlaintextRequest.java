/*
 * Puts a byte payload at field 0 of message type 0x13 and names the base class BleBaseResponse,
 * not a subclass, as the reply; setData stores the array as passed.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Plain data for the car's UDP channel.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x13)}, protocol = BleBaseResponse.class)
public class BleUDPPlaintextRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }
}
