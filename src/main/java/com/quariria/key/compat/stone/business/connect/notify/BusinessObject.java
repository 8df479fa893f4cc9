/*
 * Enables notifications on a car's link and sends each incoming packet, by vin, to that car's
 * receiver, turning the BLE layer's notify outcome into the SDK's callback form.
 */
package com.quariria.key.compat.stone.business.connect.notify;

import com.quariria.key.ble2.BleDeviceMultiton;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.exception.QuaririaException;

/**
 * A car's link as the business uses it: once notifications are on, what the car sends goes to
 * the car's receiver, which joins the packets into messages.
 */
public class BusinessObject {
    private AuthSession session;

    public void openNotify(AuthSession session, final String vin, final NotifyCallback callback) {
        this.session = session;
        BleManager.getInstance().notify(session, new BleManager.DataListener() {
            @Override
            public void onData(byte[] data) {
                BleDeviceMultiton.getInstance().get(vin).onReceive(data, vin);
            }
        }, new BleManager.NotifyListener() {
            @Override
            public void onNotifyResult(boolean success, BleWriteFailure failure) {
                // A failure becomes error 4009 carrying the BLE failure's description, or an empty
                // message when no failure object was given.
                callback.onNotifyResult(success, success ? null
                        : new QuaririaException(4009, failure == null ? "" : failure.getDescription()));
            }
        });
    }

    public void release(AuthSession session) {
        BleManager.getInstance().stopNotify(session);
    }

    /**
     * Clears the remembered session after stopping, so a second call passes null, which stopNotify
     * ignores.
     */
    public void release() {
        BleManager.getInstance().stopNotify(session);
        session = null;
    }
}
