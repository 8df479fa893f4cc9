/*
 * Turns the HTTP reply to a vehicle info upload into a QuaririaCallback result: code 0 means
 * success, while any other code or a transport failure becomes a QuaririaException.
 */
package com.quariria.key.cert;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class VehicleInfoUploadListener implements DisposeDataListener {
    private QuaririaCallback callback;

    VehicleInfoUploadListener(QuaririaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        // A nonzero server code is passed to the caller unchanged as the exception code.
        if (response.getCode() == 0) {
            LogUtils.d(CertConstants.TAG, "upload vehicle info success!");
            callback.onSuccess();
        } else {
            callback.onError(new QuaririaException(response.getCode()));
        }
    }

    @Override
    public void onFailure(OkHttpException error) {
        LogUtils.d(CertConstants.TAG, "upload vehicle info failure!");
        // Only the error code is forwarded; the exception text is kept out of the
        // QuaririaException.
        callback.onError(new QuaririaException(error.getErrorCode()));
    }
}
