/*
 * Looks up key information for one card in two chained wallet calls on a background thread: first
 * the device CPLC is fetched, then a KeyInfoQuery is built from the card code and that CPLC. Every
 * outcome reaches the caller only through the callback, which runs on the worker thread rather
 * than on the caller's. The outcome is a failure at either step or a success carrying the
 * NfcKeyInfo. The same instance may be executed again once its previous thread has terminated.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.card.QueryCplcRequest;
import com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean.CplcBean;

public final class NfcKeyInfoTask<T> {

    private final QuaririaNfcCallback callback;

    private String cplc;
    private final String cardCode;
    private Thread thread;

    public NfcKeyInfoTask(String cardCode, QuaririaNfcCallback callback) {
        this.cardCode = cardCode;
        this.callback = callback;
    }

    // Runs asynchronously; the result is delivered through the callback, so this always returns null.
    public final Response<T> execute() {

        // Any state other than TERMINATED means the previous run is still in progress, so a second
        // call throws instead of overlapping it.
        if (thread != null && thread.getState() != Thread.State.TERMINATED) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response<CplcBean> queryCplcResponse = new QueryCplcRequest().execute();
                if (!queryCplcResponse.isSuccess()) {
                    // A failed step forwards the wallet's own code and message unchanged and stops
                    // before the next query.
                    callback.onResult(new NfcApiResponse(
                            queryCplcResponse.getCode(), queryCplcResponse.getMessage()));
                    return;
                }

                // The CPLC is kept in a field as well as passed on, so it stays set on the
                // instance after the run.
                cplc = queryCplcResponse.getResult().cplc;
                Response<NfcKeyInfo> queryCplcInfoResponse = new KeyInfoQuery(cardCode,
                        cplc)
                        .query();

                if (!queryCplcInfoResponse.isSuccess()) {
                    callback.onResult(new NfcApiResponse(queryCplcInfoResponse.getCode(),
                            queryCplcInfoResponse.getMessage()));
                    return;
                }

                // Success is reported with code 0, and the key info is attached to the response
                // before the callback fires.
                NfcApiResponse response = new NfcApiResponse(0, "query succeed");
               NfcKeyInfo keyInfo= queryCplcInfoResponse.getResult();

                response.setKeyInfo(keyInfo);
                callback.onResult(response);
            }
        });
        thread.start();

        return null;

    }
}
