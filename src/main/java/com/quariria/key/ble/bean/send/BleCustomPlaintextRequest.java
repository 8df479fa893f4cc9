/*
 * Sends a bare byte payload as field 0 of message type 0x07, with no VIN, and names
 * BleCustomPlaintextResponse as the reply; the array is stored as passed, not copied.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleCustomPlaintextResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Host data for the car, in plain.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x07)}, protocol = BleCustomPlaintextResponse.class)
public class BleCustomPlaintextRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    byte[] data;

    public BleCustomPlaintextRequest() {
    }

    public BleCustomPlaintextRequest(byte[] data) {
        this.data = data;
    }
}
