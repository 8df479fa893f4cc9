package com.quariria.key.ble.advertising;

import com.quariria.key.exception.QuaririaException;

/**
 * Use only for ble advertising
 *
 */
public class BleResultCallback {

    /**
     * result of advertising
     *
     * @param isSuccess
     *            result of broadcast.
     * @param error
     *            If code is equal zero, isSuccess will be true; if not, the error is relevant error code.
     */
    public void onResult(boolean isSuccess, QuaririaException error) {
    }
}
