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
 * callback when a response arrives.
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
        // getResult() is only logged, so any response received counts as success.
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
