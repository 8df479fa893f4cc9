/*
 * Looks up key info for the current secure element on a background thread and reports it to the
 * callback. An APDU transmit first yields seId, which is then passed with appId to the key info
 * query; a failed transmit reports its code and message and stops. On success the response carries
 * code 0, the message "query succeed" and the key info; otherwise the query's code and message are
 * passed on.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.request.KeyInfoQuery;
import com.quariria.key.nfc.interanl.dk.bean.NfcKeyInfo;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean.WalletRequestParams;
import com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.operation.ApduTransmitter;

public final class NfcKeyQueryTask<T> {

    private final String appId;
    private final String cardType;
    private final String deviceId;
    private final String sdkToken;

    private Thread worker;
    private final String sessionId;

    private String seId;
    private String timestamp;

    private final QuaririaNfcCallback callback;

    public NfcKeyQueryTask(String appId, String deviceId, String cardType, String sdkToken,
            String sessionId, QuaririaNfcCallback callback) {
        this.callback = callback;
        this.appId = appId;
        this.cardType = cardType;
        this.deviceId = deviceId;
        this.sdkToken = sdkToken;
        this.sessionId = sessionId;
    }

    /**
     * Returns null at once; a new run is refused while the previous worker thread has not
     * terminated.
     */
    public final Response<T> execute() {
        if ((worker != null) && (worker.getState() != Thread.State.TERMINATED)) {
            throw new IllegalStateException("Cannot execute task: the task is already running.");
        }
        worker = new Thread(new Runnable() {
            @Override
            public final void run() {
                // Without a callback the run does nothing.
                if (callback == null) {
                    return;
                }
                // The timestamp is taken once per run and sent with the transmit request.
                timestamp = String.valueOf(System.currentTimeMillis());
                WalletRequestParams walletRequestParams = new WalletRequestParams();
                walletRequestParams.setAid(deviceId);
                walletRequestParams.setAppName(cardType);
                walletRequestParams.setChannelID(sdkToken);
                walletRequestParams.setDecodedValue(sessionId);
                walletRequestParams.setTimestamp(timestamp);
                Response<String> response = new ApduTransmitter(
                        walletRequestParams.buildZoomTimeParams()).transmit();
                if (response.isSuccess()) {
                    seId = response.getResult();
                } else {
                    callback.onResult(new NfcApiResponse(response.getCode(), response.getMessage()));
                    return;
                }

                Response<NfcKeyInfo> response2 = new KeyInfoQuery(appId, seId).query();
                // Code and message are worked out up front: 0 and "success" on success, otherwise
                // the query's own values; only the failure path uses msg.
                int code = response2.isSuccess() ? 0 : response2.getCode();
                String msg = response2.isSuccess() ? "success" : response2.getMessage();

                if (response2.isSuccess()) {
                    NfcKeyInfo nfcKeyInfo = response2.getResult();
                    NfcApiResponse response3 = new NfcApiResponse(code, "query succeed");
                    response3.setKeyInfo(nfcKeyInfo);
                    callback.onResult(response3);
                    return;
                }

                callback.onResult(new NfcApiResponse(code, msg));
            }
        });
        worker.start();
        return null;
    }
}
