/*
 * Receives the result of the key redownload started by ConnectRunnable. It only logs whether the
 * download succeeded, and a failure changes nothing else.
 */
package com.quariria.key.business;

import com.quariria.key.business.digitalkey.ResultCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class KeyUpdateCallback extends ResultCallback {
    KeyUpdateCallback() {
    }

    @Override
    public final void onResult(boolean state, QuaririaException ex) {
        LogUtils.e("VehicleConnector", "更新钥匙结果： " + state);
    }
}
