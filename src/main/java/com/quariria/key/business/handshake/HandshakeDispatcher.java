/*
 * Runs one handshake for each instance. start posts a timeout on MainHandler, sends the handshake
 * request with the configured GATT version over the VIN's BLE session, and then waits for a write
 * failure, a receive failure, the response or the timeout. Each of these paths calls finish, which
 * turns an error (or null) into an AuthStatus and reports it. The done flag shared by all paths
 * lets only the first arrival through.
 */
package com.quariria.key.business.handshake;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleHandshakeResponse;
import com.quariria.key.ble.bean.send.BleHandshakeRequest;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.authstate.AuthStatus;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.MainHandler;

/**
 * The information exchange at the start of a connection: the car must answer within the
 * configured time (3000 ms by default), with result 0.
 */
public final class HandshakeDispatcher {
    /**
     * Set by the first finish call and never cleared, so each instance reports at most one result
     * and every later path is dropped.
     */
    private boolean done;

    public interface HandshakeCallback {
        void onHandshakeResult(AuthStatus status);
    }

    public void start(String vin, AuthSession session, final HandshakeCallback callback) {
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Fires only if no other path removed it first. A response arriving after this is
                // ignored through done.
                finish(callback, new QuaririaException(3002));
            }
        };
        MainHandler.getInstance().postDelayed(timeout, QuaririaSdkConfig.getHandshakeProtocolTimeOut());
        BleSessionMultiton.getInstance().get(vin).sendRequest(session,
                new BleHandshakeRequest(vin, (byte) SDKConfigManager.getGattVersion()), new BleWriteCallback() {
                    // A successful write does not end the handshake; the result waits for the
                    // response or the timeout.
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleWriteFailure exception) {
                        MainHandler.getInstance().removeCallbacks(timeout);
                        finish(callback, new QuaririaException(3002));
                    }
                }, new ReceiveCallback<BleHandshakeResponse>() {
                    @Override
                    public void onFail(BleException exception) {
                        MainHandler.getInstance().removeCallbacks(timeout);
                        finish(callback, new QuaririaException(exception));
                    }

                    @Override
                    public void onReceive(BleHandshakeResponse data, BleWholeProtocol wholeProtocol) {
                        MainHandler.getInstance().removeCallbacks(timeout);
                        // finish reads a null error as success, so only a response whose isSuccess
                        // is true succeeds. Any other response gets code 5002.
                        finish(callback, data.isSuccess() ? null : new QuaririaException(5002));
                    }
                });
    }

    /**
     * Synchronized so that the timeout and a BLE callback arriving together cannot both pass the
     * done check.
     */
    private synchronized void finish(HandshakeCallback callback, QuaririaException error) {
        if (done) {
            return;
        }
        done = true;
        AuthStatus status = new AuthStatus();
        status.setSuccess(error == null);
        status.setError(error);
        callback.onHandshakeResult(status);
    }
}
