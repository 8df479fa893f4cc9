/*
 * Write-phase callback for the PKI calibration request sent by SingleCalibrator. A successful
 * write is only logged, because the outcome arrives later through PkiReceiveCallback. A write
 * failure reaches the wrapped callback as an error.
 */
package com.quariria.key.business.calibrate.single;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class PkiWriteCallback extends BleWriteCallback {

    private QuaririaCallback callback;

    PkiWriteCallback(QuaririaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        LogUtils.d(SingleCalibrator.class, "calibration onWriteSuccess");
    }

    @Override
    public void onWriteFailure(BleWriteFailure exception) {
        LogUtils.e(SingleCalibrator.class, "calibration onWriteFailure() exception:" + exception);
        // The local copy makes the null check and the call use the same reference.
        QuaririaCallback callback = this.callback;
        if (callback != null) {
            // Carries the code and description of the BLE write failure into the QuaririaException.
            callback.onError(new QuaririaException(exception.getCode(), exception.getDescription()));
        }
    }
}
