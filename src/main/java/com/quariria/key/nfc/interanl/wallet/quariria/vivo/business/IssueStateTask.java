/*
 * Asks the wallet API for the issue-card state of one card code on a new thread and passes the
 * answer to the callback. Only code 1007 is forwarded as is. Any other code is turned into 0, with
 * the wallet's message kept.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletApi;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi.VivoWalletResponse;

import java.util.HashMap;
import java.util.Map;

public final class IssueStateTask<T> {
    /**
     * Filled once in the constructor and then only read by the worker thread; it holds just the
     * card code.
     */
    private final Map<String, String> params = new HashMap<String, String>();
    private final QuaririaNfcCallback callback;
    private Thread thread;

    public IssueStateTask(String cardCode, QuaririaNfcCallback callback) {
        this.callback = callback;
        final Map<String, String> params = this.params;
        params.clear();
        params.put("cardCode", cardCode);
    }

    /**
     * Returns null immediately, and the single answer comes from the worker thread. A second call
     * while the previous thread is alive throws IllegalStateException.
     */
    public final Response<T> execute() {
        if (thread != null && thread.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: "
                    + "the task is already running.");
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                VivoWalletApi walletApi = VivoWalletApi.getInstance();
                VivoWalletResponse walletResponse = walletApi.sendRequest("vivo_nfc_operation_issue_card_state", params);
                // For example, a wallet code of 1007 reaches the caller as 1007, while any other
                // code reaches it as 0 with the same message.
                if (walletResponse.getCode() == 1007) {
                    callback.onResult(new NfcApiResponse(walletResponse.getCode(), walletResponse.getMessage()));
                } else {
                    callback.onResult(new NfcApiResponse(0, walletResponse.getMessage()));
                }
            }
        });
        thread.start();
        return null;
    }
}
