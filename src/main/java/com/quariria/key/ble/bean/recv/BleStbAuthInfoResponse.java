/*
 * Keeps field 1 of a pushed message of type 0x33 as raw bytes; nothing here parses them, getData
 * returns the stored array itself, and toString hands it with result to describe.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * Authentication data the charging module pushes.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x33)})
public class BleStbAuthInfoResponse extends BleBaseResponse {
    @ProtocolField(index = 1)
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return describe("BleStbAuthInfoResponse", result, data);
    }
}
