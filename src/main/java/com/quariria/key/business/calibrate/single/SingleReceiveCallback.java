package com.quariria.key.business.calibrate.single;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleSendSingleCalibrationResponse;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

/**
 * Receive-phase callback for the plain calibration request. It reports success to the wrapped
 * callback when any response but the car's failure arrives.
 */
final class SingleReceiveCallback implements ReceiveCallback {

    private QuaririaCallback callback;

    SingleReceiveCallback(QuaririaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Object data, BleWholeProtocol protocol) {
        // Unchecked cast: the data delivered here must be a BleSendSingleCalibrationResponse, or a
        // ClassCastException is thrown.
        BleSendSingleCalibrationResponse singleCalibrationResponse = (BleSendSingleCalibrationResponse) data;
        LogUtils.d(SingleCalibrator.class,
                "calibration onReceive() data.getResult()" + singleCalibrationResponse.getResult());
        // 0x3F is the car's calibration failure, as in its other calibration replies (7002).
        if (singleCalibrationResponse.getResult() == 0x3F) {
            if (callback != null) {
                callback.onError(new QuaririaException(7002));
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFail(BleException exception) {
        LogUtils.e(SingleCalibrator.class, "calibration onFail(),exception:" + exception);
        QuaririaCallback callback = this.callback;
        if (callback != null) {
            callback.onError(new QuaririaException(exception));
        }
    }
}
