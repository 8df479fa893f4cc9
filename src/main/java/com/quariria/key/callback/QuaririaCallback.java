package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

/**
 * Result of an SDK operation.
 */
public interface QuaririaCallback {
    void onSuccess();

    void onError(QuaririaException e);
}
