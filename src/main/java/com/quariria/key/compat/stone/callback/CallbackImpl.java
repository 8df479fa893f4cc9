package com.quariria.key.compat.stone.callback;

import com.quariria.key.compat.stone.business.exception.VckException;

/**
 * The older layer's outcome of a call.
 */
public interface CallbackImpl {
    void onSuccess();

    void onError(VckException exception);
}
