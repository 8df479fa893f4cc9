/*
 * Turns a calibration command timeout from CommandTimeoutManager into an error on the
 * BleUserMatcher caller's callback.
 */
package com.quariria.key.business.calibrate.single;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.timeout.TimeoutRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class TimeoutListener implements TimeoutRequest.OnTimeoutListener {

    private QuaririaCallback callback;

    TimeoutListener(QuaririaCallback quaririaCallback) {
        this.callback = quaririaCallback;
    }

    @Override
    public void onTimeout() {
        LogUtils.d("onTimeout", "bleUserMatch onTimeouts--------");
        // 7001 marks a timeout, unlike 7002 for a failed calibration and 9999 for a failed write.
        callback.onError(new QuaririaException(7001));
    }
}
