/*
 * Replies to a car's challenge over BLE once the last part of a multi-part response has arrived. A
 * BaseDataSender builds the reply, echoing the challenge's message id and serial with answer code
 * 0. The write's outcome is only logged, and nothing is retried or reported to a caller.
 */
package com.quariria.key.park.internal.rpa.challenge;

import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.ble.ParkingBleManager;
import com.quariria.key.park.internal.rpa.sender.BaseDataSender;

/**
 * Answers the car's parking challenge once all its parts are in: the challenge's message id
 * (byte 0) and serial (bytes 1-2) go back with the answer code 0.
 */
public class RpaChallengeAnswer {
    private final String vin;
    private final BaseDataSender sender = new BaseDataSender();

    public RpaChallengeAnswer(String vin) {
        this.vin = vin;
    }

    public void answer(int current, int total, byte[] response) {
        // Earlier parts (current below total), a null response or one under three bytes are
        // ignored. Only a complete response carrying an id and a serial is answered.
        if (current != total || response == null || response.length < 3) {
            return;
        }
        // The answer code is set on the shared sender before the request is built, so the request
        // carries 0.
        sender.setChallengeResponse(0);
        // Bytes 1 and 2 form a big-endian serial: 0x01 and 0xFE give 0x01FE, which is 510. Masking
        // with 0xff stops bytes above 0x7F from sign-extending.
        short serial = (short) (((response[1] & 0xff) << 8) | (response[2] & 0xff));
        ParkingBleManager.getInstance().send(vin, sender.getChallengerRequest(response[0], serial), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.i(RpaChallengeAnswer.this, "challenge answered");
            }

            @Override
            public void onWriteFailure(BleWriteFailure error) {
                LogUtils.e(RpaChallengeAnswer.this, "challenge answer not written: " + error.getDescription());
            }
        }, null);
    }
}
