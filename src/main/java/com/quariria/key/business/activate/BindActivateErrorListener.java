package com.quariria.key.business.activate;

import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;

/**
 * A bind activate request that could not be written fails that step of the activation.
 */
final class BindActivateErrorListener extends BleWriteCallback {
    private final BleBinder.Callback callback;

    BindActivateErrorListener(BleBinder.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
    }

    @Override
    public void onWriteFailure(BleWriteFailure exception) {
        callback.onAuthData(false, null);
    }
}
