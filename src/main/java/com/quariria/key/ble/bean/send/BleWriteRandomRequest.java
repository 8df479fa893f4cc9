package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The random bytes this phone advertises, so the car can match the advertisement.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x15)}, protocol = BleBaseResponse.class)
public class BleWriteRandomRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }
}
