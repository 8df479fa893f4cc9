package com.quariria.key.business.activate;

import com.quariria.key.exception.QuaririaException;

/**
 * The outcome of the connection an activation makes.
 */
public interface ActivateCallback {
    void onSuccess();

    void onError(QuaririaException error);
}
