/*
 * Reads the server's key info for a VIN on a worker thread. The pass check must succeed first; the
 * wallet device id is then fetched and used as appletId in KeyInfoQuery. On success the callback
 * receives code 0, "query succeed" and the NfcKeyInfo attached to the response. Any failing step
 * returns its own code and message and skips the steps after it.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassCanAddRequest;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassDeviceIdRequest;

public final class QueryKeyInfoTask {

    private final String appId;
    private final String passType;
    private final String cardId;

    private Thread thread;

    /**
     * cardId carries the VIN from the handler and is the only per-call value; appId and passType
     * come from configuration.
     */
    public QueryKeyInfoTask(String cardId, String appId, String passType) {
        this.cardId = cardId;
        this.appId = appId;
        this.passType = passType;
    }

    /**
     * Throws IllegalStateException only when this same instance is executed again before its
     * thread has terminated.
     */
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
                String appletId = passDeviceIdResponse.getResult();
                // 2.向接口平台获取车钥匙信息
                KeyInfoQuery keyInfoQuery = new KeyInfoQuery(cardId, appletId);
                Response<NfcKeyInfo> kiq = keyInfoQuery.query();

                if (!kiq.isSuccess()) {
                    callback.onResult(new NfcApiResponse(kiq.getCode(), kiq.isSuccess() ? "success" : kiq.getMessage()));
                    return;
                } else {
                    NfcKeyInfo nfcKeyInfo = kiq.getResult();
                    NfcApiResponse response = new NfcApiResponse(0, "query succeed");
                    // The key info is returned whether or not it reports an NFC card; the enable
                    // and delete tasks are the ones that branch on that.
                    response.setKeyInfo(nfcKeyInfo);
                    callback.onResult(response);
                    return;
                }

            }
        };
    }
}
