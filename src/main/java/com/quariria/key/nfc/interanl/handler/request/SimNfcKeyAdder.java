/*
 * Opens an NFC key on the device's SIM card through a fixed chain of blocking requests on a
 * background thread. The worker checks the SIM ability, queries the key by SIM card id and refuses
 * if the key already has an NFC card. It asks whether the device has a card, to choose the
 * operation type, and performs that operation. It then enables the key and reports the outcome.
 * The first failing step sends its code and message to the callback and ends the run, so later
 * requests are not made.
 */
package com.quariria.key.nfc.interanl.handler.request;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.handler.request.api.DeviceCardStateRequest;
import com.quariria.key.nfc.interanl.handler.request.api.KeyUpdateRequest;
import com.quariria.key.nfc.interanl.handler.request.api.SimCardInfoRequest;
import com.quariria.key.nfc.interanl.handler.request.api.SimKeyOperationRequest;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.SimCardInfo;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.params.NfcParamKeys;

import java.util.Map;

final public class SimNfcKeyAdder {


    private final String deviceId;
    private final String keyId;


    private Thread worker;


    public SimNfcKeyAdder(Map<String, String> params) {
        deviceId = params.get(NfcParamKeys.MOBILE_NO);
        keyId = params.get(NfcParamKeys.VIN);
    }


    public final void addKey(final QuaririaNfcCallback callback) {
        // Throws while an earlier worker of this instance is still alive; a terminated one is
        // simply replaced.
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
                // Ability must equal "1" exactly; anything else, null included, stops with 20600.
                if(!"1".equals(simCardInfo.getAbility())) {
                    callback.onResult(new NfcApiResponse(20600,
                            "当前SIM卡不支持开通NFC钥匙"));
                    return;
                }

                // The same SIM card id goes to every later request and to the report, tying them
                // to one card.
                String simCardId = simNfcInfoResponse.getResult().getSimCardId();

                Response<NfcKeyInfo> nfcKeyInfoResponse = new KeyInfoQuery(keyId, simCardId).execute();
                if (!nfcKeyInfoResponse.isSuccess()) {
                    // isSuccess is false here, so the response's code and message are what reach
                    // the callback.
                    callback.onResult(new NfcApiResponse(nfcKeyInfoResponse.isSuccess() ? 0 :
                            nfcKeyInfoResponse.getCode(), nfcKeyInfoResponse.isSuccess() ? "success" :
                            nfcKeyInfoResponse.getMessage()));
                    return;
                }

                NfcKeyInfo nfcKeyInfo = nfcKeyInfoResponse.getResult();

                // A key that already has an NFC card is not opened again; code 20004 is sent
                // instead.
                if (nfcKeyInfo.hasNFCCard()) {
                    callback.onResult(new NfcApiResponse(20004));
                    return;
                }

                Response<String> cardStateQueryResponse = new DeviceCardStateRequest(deviceId).execute();
                if (!cardStateQueryResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(cardStateQueryResponse.getCode(),
                            cardStateQueryResponse.getMessage()));
                    return;
                }

                // Only a result of "1" counts as an existing card and selects operation type 2;
                // any other result, null included, selects 1.
                boolean isCardExisted = "1".equals(cardStateQueryResponse.getResult());
                LogUtils.i(this, isCardExisted ? "当前设备已开过卡，增加车钥匙" : "执行开卡操作");


                Response<Boolean> keyOpResponse =
                        new SimKeyOperationRequest(keyId,
                                deviceId,
                                isCardExisted ? 2 : 1, simCardId).execute();

                if (!keyOpResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(keyOpResponse.getCode(), keyOpResponse.getMessage()));
                    return;
                }

                // Enabling sends "1" for the key. The report is sent before the success check, so
                // it runs for both outcomes, with status 0 on success and 1 on failure.
                Response<Boolean> keyEnableResponse = new KeyUpdateRequest(keyId, "1", simCardId).execute();
                new KeyOperationReporter(keyId, 1, simCardId,
                        keyEnableResponse.isSuccess() ? 0 : 1, "sim").report();

                if (!keyEnableResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(keyEnableResponse.getCode(), keyEnableResponse.getMessage()));
                    return;
                }

                // A successful request can still carry a false result, which maps to 20601 instead
                // of 0.
                callback.onResult(new NfcApiResponse(keyEnableResponse.getResult() ? 0 :
                        20601,
                        keyEnableResponse.getResult() ? "Sim NFC钥匙开通成功" :
                                "Sim NFC钥匙开通失败"));

            }
        });
        worker.start();

    }
}
