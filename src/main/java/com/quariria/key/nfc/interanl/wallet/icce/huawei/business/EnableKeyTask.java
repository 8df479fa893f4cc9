/*
 * Installs and personalizes an NFC key in the wallet on a worker thread. run checks the pass, gets
 * the device id as appletId, stops if the server already reports an NFC card, fetches pass data
 * and reads the wallet pass status, clearing an old pass when needed. It then adds the pass and
 * activates, personalizes and suspends it using data exchanged with the server, and reports the
 * outcome. passId is the state shared by run and deletePass, which uses it to undo the wallet pass
 * when a step after the add fails.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.wallet.hmspass.service.WalletPassStatus;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.KeyOperationReporter;
import com.quariria.key.nfc.interanl.dk.request.PassDataQuery;
import com.quariria.key.nfc.interanl.dk.request.PassSignQuery;
import com.quariria.key.nfc.interanl.dk.request.PersonalizeInfoQuery;
import com.quariria.key.nfc.interanl.dk.request.PersonalizeKeyRequest;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.bean.PassDataBean;
import com.quariria.key.nfc.interanl.dk.bean.PersonalizedKeyBean;
import com.quariria.key.nfc.interanl.dk.bean.SignBean;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassActivateRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassCanAddRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassAddRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassDeviceIdRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassPersonalizeRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassStatusRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassSuspendRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassUpdateRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.AppletQueryRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.WalletPersonalizeWrapper;

public final class EnableKeyTask {
    private final String appId;
    private final String passType;
    private final String cardId;

    /**
     * Set once in run from the pass data, before any call to deletePass; deletePass reads it, so a
     * call made before that point would ask for a sign for a null passId.
     */
    private String passId;

    private Thread thread;

    public EnableKeyTask(String cardId, String appId, String passType) {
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
                // 判断pass是否已经存在
                PassCanAddRequest request = new PassCanAddRequest(appId, passType);
                Response<Object> passStringResponse = request.execute();
                if (!passStringResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(passStringResponse.getCode(), passStringResponse.getMessage()));
                    return;
                }


                // 1.获取设备ID
                PassDeviceIdRequest passDeviceIdRequest = new PassDeviceIdRequest(appId);
                Response<String> passDeviceIdResponse = passDeviceIdRequest.queryDeviceId();

                if (!passDeviceIdResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(passDeviceIdResponse.getCode(), passDeviceIdResponse.getMessage()));
                    return;
                }

                // appletId, the device id, is reused for the key info, pass data, server
                // personalization and report requests, unlike appleiId below, which the wallet
                // returns for the pass.
                String appletId = passDeviceIdResponse.getResult();


                // 2.向接口平台获取车钥匙信息
                KeyInfoQuery keyInfoQuery = new KeyInfoQuery(cardId, appletId);
                Response<NfcKeyInfo> kiq = keyInfoQuery.query();

                if (!kiq.isSuccess()) {
                    callback.onResult(new NfcApiResponse(kiq.getCode(), kiq.isSuccess() ? "success" : kiq.getMessage()));
                    return;
                }

                // A card already on the server ends the run with code 20004 before the wallet is
                // touched.
                if (kiq.getResult().hasNFCCard()) {
                    callback.onResult(new NfcApiResponse(20004));
                    return;
                }


                //3. 获取pass信息
                PassDataQuery dataQuery = new PassDataQuery(cardId, appletId);
                Response<PassDataBean> passDataBeanResponse = dataQuery.query();

                if (!passDataBeanResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(passDataBeanResponse.getCode(), passDataBeanResponse.getMessage()));
                    return;
                }

                PassDataBean passData = passDataBeanResponse.getResult();
                // passString feeds the add request, and the key id becomes passId for the status,
                // applet, personalize and deletion calls.
                String passString = passData.getPassStr();
                passId = passData.getKeyId();


                LogUtils.i(this,"请求下来的passId是：" + passId);

                //4. query pass status
                PassStatusRequest passStatusRequest = new PassStatusRequest(passType, passId);
                Response<WalletPassStatus> response = passStatusRequest.queryStatus();
                if (!response.isSuccess()) {
                    callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
                    return;
                }

                WalletPassStatus status = response.getResult();
                String statusType = status.getStatus();
                LogUtils.i(this,"pass status is " + statusType);

                // Status "2" ends the run with the same code 20004 as an existing server card and
                // leaves the wallet pass as it is.
                if (statusType.equals("2")) {
                    callback.onResult(new NfcApiResponse(20004));
                    return;
                }

                // 这些状态下先删除钱包中的pass
                if (statusType.equals("0") ||
                        statusType.equals("1") ||
                        statusType.equals("5")) {
                    // A non-zero result from deletePass aborts with that code and "delete pass
                    // fail"; with 0 the run goes on to the add, just as it does for any status
                    // other than "0", "1" and "5".
                    int code = deletePass();
                    if (code != 0) {
                        callback.onResult(new NfcApiResponse(code, "delete pass fail"));
                        return;
                    }

                }

                // 4. Add pass
                PassAddRequest passAddRequest = new PassAddRequest(passString);
                Response<Object> addResponse = passAddRequest.execute();
                // An add failure returns without calling deletePass; cleanup applies only to the
                // failures after a successful add.
                if (!addResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(addResponse.getCode(), addResponse.getMessage()));
                    return;
                }

                // 5.Initial appletId
                AppletQueryRequest appletQuery = new AppletQueryRequest(passType, passId);
                Response<String> st = appletQuery.query();
                if (!st.isSuccess()) {
                    // The cleanup result is ignored here and in the later steps, and the callback
                    // carries the failing step's code, not the code from deletePass.
                    deletePass();
                    callback.onResult(new NfcApiResponse(st.getCode(), st.getMessage()));
                    return;
                }
                // appleiId comes from the wallet for this pass and is used only to request
                // personalize info from the server.
                String appleiId = st.getResult();

                // 6.Generate Persionlize info
                PersonalizeInfoQuery personalizeInfoQuery = new PersonalizeInfoQuery(appleiId);
                Response<String> pir = personalizeInfoQuery.query();
                if (!pir.isSuccess()) {
                    deletePass();
                    callback.onResult(new NfcApiResponse(pir.getCode(), pir.getMessage()));
                    return;
                }
                String personalizeInfo = pir.getResult();

                // 7. Activate pass
                PassActivateRequest activateRequest = new PassActivateRequest(personalizeInfo);
                Response<Object> activateResponse = activateRequest.execute();
                if (!activateResponse.isSuccess()) {
                    deletePass();
                    callback.onResult(new NfcApiResponse(activateResponse.getCode(), activateResponse.getMessage()));
                    return;
                }

                // 8. Personalize pass
                PassPersonalizeRequest personalizeRequest = new PassPersonalizeRequest(passType, passId, AuthCache.getInstance().getAuthInfo());

                // The auth info is read from the AuthCache singleton at this moment, not captured
                // when the task was created.
                Response<WalletPersonalizeWrapper> wpr = personalizeRequest.personalize();
                if (!wpr.isSuccess()) {
                    deletePass();
                    callback.onResult(new NfcApiResponse(wpr.getCode(), wpr.getMessage()));
                    return;
                }

                WalletPersonalizeWrapper wpw = wpr.getResult();

                String ewpw = new GsonBuilder()

                        .disableHtmlEscaping()
                        .create()
                        .toJson(wpw);
                PersonalizeKeyRequest personalizeKeyRequest = new PersonalizeKeyRequest(
                        cardId,
                        passId,
                        1,
                        ewpw, appletId);
                // 9. RKE Personalize Pass
                Response<PersonalizedKeyBean> kr = personalizeKeyRequest.execute();

                if (!kr.isSuccess()) {
                    deletePass();
                    callback.onResult(new NfcApiResponse(kr.getCode(), kr.getMessage()));
                    return;
                }

                PersonalizedKeyBean kb = kr.getResult();

                // 10. Suspend pass
                PassSuspendRequest suspendRequest = new PassSuspendRequest(new Gson().toJson(kb.getPersonalizeInfo()));
                // The server's personalize info is serialized with a default Gson and handed to
                // the wallet suspend request; the suspend result alone decides the final outcome.
                Response<Object> spr = suspendRequest.execute();

                // 11. 更新状态
                KeyOperationReporter keyOperationReporter = new KeyOperationReporter(cardId,
                        1,
                        appletId,
                        spr.isSuccess() ? 0 : 1,
                        Build.BRAND);
                // Reports operation type 1, with status 0 or 1 from the suspend result plus the
                // device brand, before the callback in both cases; the report's own outcome does
                // not change the callback.
                keyOperationReporter.report();


                if (spr.isSuccess()) {
                    callback.onResult(new NfcApiResponse(0, "enable nfc key success"));
                } else {
                    // A failed suspend is still reported to the server as status 1, then the pass
                    // is undone and the suspend's code is returned.
                    deletePass();
                    callback.onResult(new NfcApiResponse(spr.getCode(), spr.getMessage()));
                }
            }
        };
    }

    /**
     * Undoes the wallet pass for passId by fetching a sign and sending PassUpdateRequest with it.
     * It returns 0 only when both calls succeed and otherwise returns the code of the first
     * failing call. For example, a sign query that fails with code 500 returns 500 and sends no
     * update.
     */
    private int deletePass() {

        LogUtils.i(this,"enable key failure, now delete the pass");
        PassSignQuery passSignQuery = new PassSignQuery(passId);
        Response<SignBean> result = passSignQuery.query();
        if (result.isSuccess()) {
            String sign = result.getResult().getSign();
            PassUpdateRequest request = new PassUpdateRequest(passType, passId, sign);

            Response<Object> response = request.execute();
            if (!response.isSuccess()) {
                LogUtils.i(this,"delete pass fail, error code is " + response.getCode());
                return response.getCode();
            }

            return 0;
        } else {
            LogUtils.i(this,"query sing pass data fail, error code is " + result.getCode());
            return result.getCode();
        }
    }


}
