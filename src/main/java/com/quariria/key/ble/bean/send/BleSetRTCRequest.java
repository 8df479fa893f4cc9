/*
 * Sends a single string, the time value at field 0, as message type 0x0A with BleSetRTCResponse as
 * reply; it has no VIN field.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Sets the car's clock to the gateway's signed time.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x0A)}, protocol = BleSetRTCResponse.class)
public class BleSetRTCRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String rtcTime;

    public void setRtcTime(String rtcTime) {
        this.rtcTime = rtcTime;
    }
}
