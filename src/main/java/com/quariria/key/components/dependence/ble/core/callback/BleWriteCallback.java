package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;

/**
 * The outcome of a write: each packet written (its number, the count and its bytes), or why it
 * failed.
 */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleWriteFailure exception);
}
