/*
 * Removes an NFC key on a worker thread through a chain of wallet and server requests, each run
 * only if the previous one succeeded. The chain checks the pass, gets the device id used as
 * appletId, confirms the server holds a card for cardId, and fetches pass data for the passId and
 * a sign for it. It then deletes the key on the server, updates the wallet pass with the sign, and
 * reports the outcome to the server. Each branch of run calls the callback once, with either the
 * failing step's code and message or code 0.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business;

import android.os.Build;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.DeleteKeyRequest;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.request.PassDataQuery;
import com.quariria.key.nfc.interanl.dk.request.PassSignQuery;
import com.quariria.key.nfc.interanl.dk.bean.DeleteNfcKeyBean;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.PassDataBean;
import com.quariria.key.nfc.interanl.dk.bean.SignBean;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassCanAddRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassDeviceIdRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassUpdateRequest;

public final class DeleteKeyTask {
    private final String appId;
    private final String passType;
    private final String cardId;

    private Thread thread;

    /**
     * cardId is the VIN passed in by the handler and identifies the key in the server requests;
     * appId and passType identify the wallet pass.
     */
    public DeleteKeyTask(String cardId, String appId, String passType) {
        this.cardId = cardId;
        this.appId = appId;
        this.passType = passType;
    }

    public final void execute(final QuaririaNfcCallback callback) {
        if (thread != null && thread.getState() != Thread.State.TERMINATED)
            throw new IllegalStateException("Cannot execute task: the task is already running.");

        thread = new Thread(connect(callback));
        thread.start();
    }


    private Runnable connect(final QuaririaNfcCallback callback) {
        return new Runnable() {

            @Override
            public void run() {

                //0. 判断pass是否存在
                PassCanAddRequest request = new PassCanAddRequest(appId, passType);
                Response<Object> passStringResponse = request.execute();
                if (!passStringResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(passStringResponse.getCode(), passStringResponse.getMessage()));
                    return;
                }

                // 1. 获取设备ID
                PassDeviceIdRequest passDeviceIdRequest = new PassDeviceIdRequest(appId);
                Response<String> passDeviceIdResponse = passDeviceIdRequest.queryDeviceId();
                if (!passDeviceIdResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(passDeviceIdResponse.getCode(), passDeviceIdResponse.getMessage()));
                    return;
                }
                // The wallet device id becomes appletId for every later server request in this
                // run.
                String appletId = passDeviceIdResponse.getResult();
                // 2.向接口平台获取车钥匙信息
                KeyInfoQuery keyInfoQuery = new KeyInfoQuery(cardId, appletId);
                Response<NfcKeyInfo> kiq = keyInfoQuery.query();

                if (!kiq.isSuccess()) {
                    callback.onResult(new NfcApiResponse(kiq.getCode(), kiq.isSuccess() ? "success" : kiq.getMessage()));
                    return;
                } else {
                    // A successful query whose result has no NFC card ends the run with code
                    // 20008, before any pass data is fetched or anything is deleted.
                    if (kiq.getResult().noNFCCard()) {
                        callback.onResult(new NfcApiResponse(20008));
                        return;
                    }
                }

                // 3.获取 passData
                PassDataQuery dataQuery = new PassDataQuery(cardId, appletId);
                Response<PassDataBean> passDataBeanResponse = dataQuery.query();
                if (passDataBeanResponse.isSuccess()) {
                    // The key id from the pass data is used as the wallet passId for both the sign
                    // query and the pass update.
                    String passId = passDataBeanResponse.getResult().getKeyId();
                    LogUtils.i(this,"请求下来的passId是：" + passId);
                    PassSignQuery passSignQuery = new PassSignQuery(passId);
                    Response<SignBean> result = passSignQuery.query();
                    if (result.isSuccess()) {
                        String sign = result.getResult().getSign();
                        DeleteKeyRequest deleteKeyRequest = new DeleteKeyRequest(cardId, appletId);
                        // The server-side deletion runs before the wallet pass is touched; if it
                        // fails, the callback gets its code and neither the wallet update nor the
                        // report is sent.
                        Response<DeleteNfcKeyBean> dkr = deleteKeyRequest.execute();
                        if (!dkr.isSuccess()) {
                            callback.onResult(new NfcApiResponse(dkr.getCode(), dkr.getMessage()));
                            return;
                        }
                        PassUpdateRequest req = new PassUpdateRequest(passType, passId, sign);
                        // The sign authorizes the update of this passId, and the update's result
                        // decides both the reported status and the final callback.
                        Response<Object> spr = req.execute();
                        // 4. 更新状态
                        KeyOperationReporter keyOperationReporter = new KeyOperationReporter(cardId,
                                2,
                                appletId,
                                spr.isSuccess() ? 0 : 1,
                                Build.BRAND);
                        // Reports operation type 2, with status 0 if the wallet update succeeded
                        // and 1 otherwise, plus the device brand; it runs after the server
                        // deletion whatever the update's outcome, and before the callback.
                        keyOperationReporter.report();

                        if (!spr.isSuccess()) {
                            // By this point the server deletion has succeeded; the caller receives
                            // only the wallet update's code and message.
                            callback.onResult(new NfcApiResponse(spr.getCode(), spr.getMessage()));

                        } else {
                            callback.onResult(new NfcApiResponse(0, "delete nfc key success"));
                        }

                    } else {
                        // A failed sign query stops before any deletion and returns that query's
                        // code and message.
                        callback.onResult(new NfcApiResponse(result.getCode(), result.getMessage()));
                    }

                } else {
                    callback.onResult(new NfcApiResponse(passDataBeanResponse.getCode(), passDataBeanResponse.getMessage()));
                }
            }
        };
    }
}
