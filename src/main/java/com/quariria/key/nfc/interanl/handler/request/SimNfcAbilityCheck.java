/*
 * Reports on a background thread whether the device's SIM card can take an NFC key, without
 * querying any key. It runs the SIM card lookup once and logs the whole response as JSON. It then
 * answers the callback with the lookup's own error, with code 20600, or with code 0.
 */
package com.quariria.key.nfc.interanl.handler.request;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.bean.SimCardInfo;
import com.quariria.key.nfc.interanl.handler.request.api.SimCardInfoRequest;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;

import java.util.Map;

final public class SimNfcAbilityCheck {

    private final String deviceId;

    private Thread worker;

    public SimNfcAbilityCheck(Map<String, String> params) {
        deviceId = params.get(NfcParamKeys.MOBILE_NO);
    }

    public final void checkAbility(final QuaririaNfcCallback callback) {
        // A worker that is still alive blocks a second call; once it has terminated, a new thread
        // replaces it.
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {

                Response<SimCardInfo> simCardResponse = new SimCardInfoRequest(deviceId).execute();
                LogUtils.i(this, "CanAddSimNFCKey 查询结果：" + new Gson().toJson(simCardResponse));

                // Read before the code check, but only dereferenced in the branch where the code
                // is 0.
                SimCardInfo simCardInfo = simCardResponse.getResult();
                if (simCardResponse.getCode() != 0) {
                    callback.onResult(new NfcApiResponse(simCardResponse.getCode(),
                            simCardResponse.getMessage()));
                } else {
                    // Only the exact string "1" passes; null or any other ability gives 20600.
                    if(!"1".equals(simCardInfo.getAbility())) {
                        callback.onResult(new NfcApiResponse(20600,
                                "当前SIM卡不支持开通NFC钥匙"));
                    } else {
                        callback.onResult(new NfcApiResponse(0,
                                "当前SIM卡支持开通NFC钥匙"));
                    }
                }
            }
        });
        worker.start();
    }
}
