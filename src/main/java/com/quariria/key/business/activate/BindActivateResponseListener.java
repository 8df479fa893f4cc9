/*
 * Passes the car's bind activate answer on as onAuthData, with its success flag and auth data. A
 * receive failure becomes onAuthData(false, null), the same as a failed write.
 */
package com.quariria.key.business.activate;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBindActivateResponse;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * The car's answer to the bind activate request, handed to the activation.
 */
final class BindActivateResponseListener implements ReceiveCallback<BleBindActivateResponse> {
    private final BleBinder.Callback callback;

    BindActivateResponseListener(BleBinder.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(BleException exception) {
        // The BleException is dropped, so the activation cannot tell a failed receive from a
        // failed write.
        callback.onAuthData(false, null);
    }

    @Override
    public void onReceive(BleBindActivateResponse data, BleWholeProtocol wholeProtocol) {
        callback.onAuthData(data.isSuccess(), data.getAuthData());
    }
}
