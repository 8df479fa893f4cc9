/*
 * Checks on a background thread whether a car key can be added. It runs one QueryCardCommand with
 * its three strings and hands that command's code and message to the callback unchanged.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.command.QueryCardCommand;

/**
 * 查询车钥匙是否能被添加
 */
public final class CanAddKeyTask {

    private final String cardId, appId, secret;


    private Thread worker;

    public CanAddKeyTask(String cardId, String appId, String secret) {
        this.cardId = cardId;
        this.appId = appId;
        this.secret = secret;

    }

    public final void start(final QuaririaNfcCallback callback) {

        // One instance runs at most one worker at a time. Calling start again before the previous
        // thread terminates throws, while a finished instance may be started again.
        if (worker != null && worker.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }

        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Object> queryCardResponse = new QueryCardCommand(cardId, appId, secret).query();
                LogUtils.i(this,"CanAddNFCKey 查询结果："+new Gson().toJson(queryCardResponse));
                // Only code and message are carried over; the command's result payload is not
                // forwarded.
                NfcApiResponse nfcApiResponse = new NfcApiResponse(queryCardResponse.getCode(), queryCardResponse.getMessage());
                callback.onResult(nfcApiResponse);
            }
        });
        worker.start();
    }
}
