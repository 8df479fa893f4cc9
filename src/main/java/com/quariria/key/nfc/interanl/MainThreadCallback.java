/*
 * Wraps an external callback so that its result is remapped through NfcErrorCode and delivered on
 * the main thread. The raw response is logged as JSON on the calling thread, then a posted
 * Runnable rewrites the code and message and forwards the same object.
 */
package com.quariria.key.nfc.interanl;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.utils.NfcErrorCode;
import com.quariria.key.tools.MainHandler;

/**
 * NFC操作回调封装. 将回调线程转换主线程
 */
final class MainThreadCallback implements QuaririaNfcCallback {

    final QuaririaNfcCallback callback;

    MainThreadCallback(QuaririaNfcCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(final NfcApiResponse response) {
        LogUtils.i(this, "原始执行结果：" + new Gson().toJson(response));
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //根据Code 和 Message ，获取对应的值
                NfcErrorCode.ErrorInfo errorInfo =
                        NfcErrorCode.getErrorMsg(response.getCode(), response.getMessage());
                // The response is changed in place, so the caller receives the mapped code and
                // message, not the raw ones that were logged.
                response.setCode(errorInfo.code);
                response.setMessage(errorInfo.message);
                callback.onResult(response);
            }
        });
    }
}
