package com.quariria.key.compat.stone.business.connect.notify;

import com.quariria.key.exception.QuaririaException;

/**
 * Whether the car's notifications were enabled.
 */
public interface NotifyCallback {
    void onNotifyResult(boolean success, QuaririaException exception);
}
