/*
 * Holds the car's clock random and minute offset as two strings.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;

/**
 * The car's clock random and its minute offset.
 */
@ProtocolInfo(fields = {@ProtocolField(index = 1, type = 0x29)})
public class BleGetRTCRandomResponse extends BleBaseResponse {
    // Each string is one length byte and then UTF-8, so at most 255 bytes; random is read before
    // time.
    @ProtocolField(index = 1)
    String random;
    @ProtocolField(index = 2)
    String time;

    public String getRandom() {
        return random;
    }

    public String getTime() {
        return time;
    }
}
