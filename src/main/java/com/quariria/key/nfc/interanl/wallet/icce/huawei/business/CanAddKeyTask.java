/*
 * Runs one PassCanAddRequest for the configured appId and passType on a worker thread, and reports
 * it to the callback as code 0 with "success", or with the request's own code and message on
 * failure.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass.PassCanAddRequest;

public final class CanAddKeyTask {

    private final String appId;
    private final String passType;

    private Thread thread;

    public CanAddKeyTask(String appId, String passType) {
        this.appId = appId;
        this.passType = passType;
    }

    /**
     * Rejects a second call while the previous thread is still alive; once that thread has
     * terminated, the same instance can run again on a fresh thread.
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
                PassCanAddRequest request = new PassCanAddRequest(appId, passType);
                Response<Object> passStringResponse = request.execute();
                NfcApiResponse response = new NfcApiResponse(passStringResponse.isSuccess() ? 0 : passStringResponse.getCode(),
                        passStringResponse.isSuccess() ? "success" : passStringResponse.getMessage());
                // Runs on the worker thread, not on the thread that called execute.
                callback.onResult(response);
            }
        };
    }
}
