/*
 * Removes the NFC key from the device's SIM card using blocking requests on a background thread.
 * It first runs the same SIM ability check and key query as the adding path. It stops if the key
 * has no NFC card, otherwise calls KeyBindingRequest, then updates the key with "2" and reports
 * the result. Any failed step hands its code and message to the callback and ends the run.
 */
package com.quariria.key.nfc.interanl.handler.request;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.handler.request.api.KeyBindingRequest;
import com.quariria.key.nfc.interanl.handler.request.api.KeyUpdateRequest;
import com.quariria.key.nfc.interanl.handler.request.api.SimCardInfoRequest;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.SimCardInfo;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;

import java.util.Map;

final public class SimNfcKeyRemover {

    private final String deviceId;
    private final String keyId;

    private Thread worker;

    public SimNfcKeyRemover(Map<String, String> params) {
        deviceId = params.get(NfcParamKeys.MOBILE_NO);
        keyId = params.get(NfcParamKeys.VIN);
    }


    public final void removeKey(final QuaririaNfcCallback callback) {
        // Only one worker per instance may be alive; calling again before it terminates throws
        // IllegalStateException.
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {

                //阻塞请求
                Response<SimCardInfo> simNfcInfoResponse = new SimCardInfoRequest(deviceId).execute();
                SimCardInfo simCardInfo = simNfcInfoResponse.getResult();
                if (simNfcInfoResponse.getCode() != 0) {
                    callback.onResult(new NfcApiResponse(simNfcInfoResponse.getCode(),
                            simNfcInfoResponse.getMessage()));
                    return;
                }
                // Null or any ability other than "1" ends the run with 20600, the same code the
                // adding path uses.
                if(!"1".equals(simCardInfo.getAbility())) {
                    callback.onResult(new NfcApiResponse(20600,
                            "当前SIM卡不支持开通NFC钥匙"));
                    return;
                }

                String simCardId = simNfcInfoResponse.getResult().getSimCardId();

                Response<NfcKeyInfo> nfcKeyInfoResponse = new KeyInfoQuery(keyId, simCardId).execute();
                if (!nfcKeyInfoResponse.isSuccess()) {
                    // Reached only when isSuccess is false, so the ternaries always yield the
                    // response's code and message.
                    callback.onResult(new NfcApiResponse(nfcKeyInfoResponse.isSuccess() ? 0 :
                            nfcKeyInfoResponse.getCode(), nfcKeyInfoResponse.isSuccess() ? "success" :
                            nfcKeyInfoResponse.getMessage()));
                    return;
                }

                NfcKeyInfo nfcKeyInfo = nfcKeyInfoResponse.getResult();

                // Removing needs an existing NFC card; without one the callback gets code 20008
                // and no binding request is made.
                if (nfcKeyInfo.noNFCCard()) {
                    callback.onResult(new NfcApiResponse(20008));
                    return;
                }

                Response<Boolean> keyBindingResponse =
                        new KeyBindingRequest(keyId, deviceId, simCardId).execute();

                if (!keyBindingResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(keyBindingResponse.getCode(), keyBindingResponse.getMessage()));
                    return;
                }

                // Value "2" and report type 2 differ from the adding path's 1. The report is sent
                // whether or not the update succeeded, with status 0 or 1.
                Response<Boolean> keyEnableResponse = new KeyUpdateRequest(keyId, "2", simCardId).execute();
                new KeyOperationReporter(keyId, 2, simCardId,
                        keyEnableResponse.isSuccess() ? 0 : 1, "sim").report();

                if (!keyEnableResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(keyEnableResponse.getCode(), keyEnableResponse.getMessage()));
                    return;
                }

                // Request success alone is not enough: a false result gives 20602, and only true
                // gives 0.
                callback.onResult(new NfcApiResponse(keyEnableResponse.getResult() ? 0 :
                        20602,
                        keyEnableResponse.getResult() ? "Sim NFC钥匙删除成功" :
                                "Sim NFC钥匙删除失败"));

            }
        });
        worker.start();
    }


}
