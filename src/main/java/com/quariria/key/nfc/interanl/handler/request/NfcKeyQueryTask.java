/*
 * Looks up one key's information on a background thread and hands it to a callback. The
 * constructor reads both identifiers from the parameter map. query starts a worker that fetches
 * the SIM card info and stops unless its ability is "1". It then queries the key with the card's
 * SIM card id and returns that key info under code 0. Every branch ends with one onResult call,
 * made on the worker thread.
 */
package com.quariria.key.nfc.interanl.handler.request;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.SimCardInfo;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.handler.request.api.SimCardInfoRequest;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;

import java.util.Map;

final public class NfcKeyQueryTask {

    private final String deviceId;
    private final String keyId;

    private Thread worker;

    public NfcKeyQueryTask(Map<String, String> params) {
        deviceId = params.get(NfcParamKeys.MOBILE_NO);
        keyId = params.get(NfcParamKeys.VIN);
    }


    public final void query(final QuaririaNfcCallback callback) {
        // Only one run per instance at a time: a worker that has not terminated causes an
        // IllegalStateException, while a finished one is replaced, so the task can be queried
        // again.
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {

                Response<SimCardInfo> simNfcInfoResponse = new SimCardInfoRequest(deviceId).execute();
                // A nonzero code from the SIM card lookup goes straight to the callback with its
                // message.
                if (simNfcInfoResponse.getCode() != 0) {
                    callback.onResult(new NfcApiResponse(simNfcInfoResponse.getCode(),
                            simNfcInfoResponse.getMessage()));
                    return;
                }

                final SimCardInfo simCardInfo = simNfcInfoResponse.getResult();
                // Only the exact string "1" passes; comparing from the literal means a null
                // ability yields 20600 instead of throwing.
                if (!"1".equals(simCardInfo.getAbility())) {
                    callback.onResult(new NfcApiResponse(20600,
                            "当前SIM卡不支持开通NFC钥匙"));
                    return;
                }

                String simCardId = simNfcInfoResponse.getResult().getSimCardId();

                Response<NfcKeyInfo> nfcKeyInfoResponse = new KeyInfoQuery(keyId, simCardId).execute();
                // isSuccess is false inside this branch, so both ternaries pick the response's own
                // code and message.
                if (!nfcKeyInfoResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(nfcKeyInfoResponse.isSuccess() ? 0 : nfcKeyInfoResponse.getCode(),
                            nfcKeyInfoResponse.isSuccess() ? "success" : nfcKeyInfoResponse.getMessage()));
                    return;
                }

                NfcKeyInfo nfcKeyInfo = nfcKeyInfoResponse.getResult();
                NfcApiResponse nfcAPIResponse = new NfcApiResponse(0, "query succeed");
                nfcAPIResponse.setKeyInfo(nfcKeyInfo);
                callback.onResult(nfcAPIResponse);
            }
        });
        worker.start();
    }
}
