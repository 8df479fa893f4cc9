/*
 * Stores the raw bytes of field 1 from a pushed message of type 0x34; no parsing happens here,
 * getData returns that array itself, and toString passes it with result to describe.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * A parking challenge the car pushes.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x34)})
public class BleVehicleChallengeInfoResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleVehicleChallengeInfoResponse", result, data);
    }
}
