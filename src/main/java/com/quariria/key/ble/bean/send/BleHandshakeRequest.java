/*
 * Packs the VIN at field 0 and a one-byte GATT version at field 1 into message type 0x16, paired
 * with BleHandshakeResponse. The no-argument constructor leaves the VIN null and the version 0;
 * the other constructor sets both at once.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleHandshakeResponse;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The information exchange that opens a connection: the VIN and this phone's GATT version.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x16)}, protocol = BleHandshakeResponse.class)
public class BleHandshakeRequest implements IBaseProtocol {
    @ProtocolField(index = 0)
    String vin;
    @ProtocolField(index = 1)
    byte gattVersion;

    public BleHandshakeRequest(String vin, byte gattVersion) {
        this.vin = vin;
        this.gattVersion = gattVersion;
    }

    public BleHandshakeRequest() {
    }
}
