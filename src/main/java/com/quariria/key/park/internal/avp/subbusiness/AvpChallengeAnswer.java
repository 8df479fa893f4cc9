package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.ble.ParkingBleManager;
import com.quariria.key.park.internal.rpa.sender.BaseDataSender;

/**
 * Answers the car's valet parking challenge as remote parking's is answered: the request id and
 * the random's first two bytes go back with the answer code 0.
 */
public class AvpChallengeAnswer {
    private final String vin;
    private final BaseDataSender sender = new BaseDataSender();

    public AvpChallengeAnswer(String vin) {
        this.vin = vin;
    }

    public void answer(int requestId, int rspPublicKeyFlag, byte[] randomNumber) {
        if (randomNumber == null || randomNumber.length < 2) {
            return;
        }
        sender.setChallengeResponse(0);
        short serial = (short) (((randomNumber[0] & 0xff) << 8) | (randomNumber[1] & 0xff));
        ParkingBleManager.getInstance().send(vin, sender.getChallengerRequest((byte) requestId, serial), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.i(AvpChallengeAnswer.this, "avp challenge answered");
            }

            @Override
            public void onWriteFailure(BleWriteFailure error) {
                LogUtils.e(AvpChallengeAnswer.this, "avp challenge answer not written: " + error.getDescription());
            }
        }, null);
    }
}
