/*
 * Reads a car key's info on a background thread. It fetches the wallet card number and queries
 * KeyInfoQuery with cardId and that number. On success it returns code 0 with the NfcKeyInfo
 * attached to the response, and either failed step ends the run with that step's code and message.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.FetchKeyCommand;

/**
 * 查询车钥匙信息
 */
public final class QueryKeyTask {

    /**
     * From XiaomiNfcWallet, cardId is the vin, and appId, secret and spId are keyCardType,
     * productId and spId. FetchKeyCommand therefore gets the same three config values as in the
     * other tasks.
     */
    private final String cardId, appId, secret, spId;

    private Thread worker;

    public QueryKeyTask(String cardId, String appId, String secret, String spId) {
        this.cardId = cardId;
        this.appId = appId;
        this.secret = secret;
        this.spId = spId;
    }

    public final void start(final QuaririaNfcCallback callback) {
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }

        worker = new Thread(new Runnable() {
            @Override
            public void run() {

                // step1 . 获取cardNo
                Response<String> fetchKeyResponse = new FetchKeyCommand(appId, secret, spId).fetchCardNo();
                if (!fetchKeyResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(fetchKeyResponse.getCode(), fetchKeyResponse.getMessage()));
                    return;
                }

                String cardNo = fetchKeyResponse.getResult();
                Response<NfcKeyInfo> keyInfoResponse = new KeyInfoQuery(cardId, cardNo).query();
                if (!keyInfoResponse.isSuccess()) {
                    // Within this branch isSuccess is false, so the message passed on is always
                    // the query's own.
                    callback.onResult(new NfcApiResponse(keyInfoResponse.getCode(), keyInfoResponse.isSuccess() ? "success" : keyInfoResponse.getMessage()));
                    return;
                }

                NfcKeyInfo nfcKeyInfo = keyInfoResponse.getResult();
                // Only this path attaches key info; failure responses carry none.
                NfcApiResponse nfcApiResponse = new NfcApiResponse(0, "query succeed");
                nfcApiResponse.setKeyInfo(nfcKeyInfo);
                callback.onResult(nfcApiResponse);
            }
        });
        worker.start();
    }
}
