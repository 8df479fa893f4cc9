/*
 * Wraps a caller's NFC callback so that each result is logged as JSON on the calling thread. The
 * result then has its code and message remapped through NfcErrorCode and is delivered to the
 * wrapped callback on the main thread through MainHandler.
 */
package com.quariria.key.nfc.pyhsical;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.utils.NfcErrorCode;
import com.quariria.key.tools.MainHandler;

final class MainResultCallback implements QuaririaNfcCallback {
    final QuaririaNfcCallback callback;

    MainResultCallback(QuaririaNfcCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(final com.quariria.key.nfc.callback.response.NfcApiResponse response) {
        // Serializes before posting, so the log holds the raw code and message as they were before
        // remapping.
        LogUtils.i(this, "原始执行结果：" + new Gson().toJson(response));
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Changes the same response object in place, so the wrapped callback receives the
                // mapped code and message, not the raw ones.
                NfcErrorCode.ErrorInfo errorMsg = NfcErrorCode.getErrorMsg(response.getCode(), response.getMessage());
                response.setCode(errorMsg.code);
                response.setMessage(errorMsg.message);
                callback.onResult(response);
            }
        });
    }
}
