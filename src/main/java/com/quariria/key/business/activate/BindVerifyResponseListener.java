/*
 * Passes the car's bind verify answer on as onVerifyResult, with its success flag and active data.
 * A receive failure becomes onVerifyResult(false, null), the same as a failed write.
 */
package com.quariria.key.business.activate;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBindVerifyResponse;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * The car's answer to the bind verify request, handed to the activation.
 */
final class BindVerifyResponseListener implements ReceiveCallback<BleBindVerifyResponse> {
    private final BleBinder.Callback callback;

    BindVerifyResponseListener(BleBinder.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(BleException exception) {
        // The exception is not passed on, so the activation cannot see why the receive failed.
        callback.onVerifyResult(false, null);
    }

    @Override
    public void onReceive(BleBindVerifyResponse data, BleWholeProtocol wholeProtocol) {
        callback.onVerifyResult(data.isSuccess(), data.getActiveData());
    }
}
