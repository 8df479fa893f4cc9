package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

/**
 * Whether a car's key is enabled: 0 enabled, 1 not.
 */
public interface QuaririaKeyEnabledStateCallback {
    void onSuccess(int enabledState);

    void onError(QuaririaException e);
}
