package com.quariria.key.components.dependence.okhttp.listener;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;

/**
 * The answer of a call to the key gateway.
 */
public interface DisposeDataListener {
    void onSuccess(Object response);

    void onFailure(OkHttpException exception);
}
