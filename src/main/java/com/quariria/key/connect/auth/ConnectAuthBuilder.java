package com.quariria.key.connect.auth;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.exception.QuaririaException;

/**
 * The car's authentication of this phone on a connection made online (for an activation): the
 * same exchange as ConnectAuthActuator; a retryable refusal sends the connection back to the key
 * check.
 */
public final class ConnectAuthBuilder {
    private QuaririaVehicleProperty property;
    private boolean activate;
    private ConnectListener listener;

    /**
     * What a connection does at each step of its authentication.
     */
    public interface ConnectListener {
        void onConnectError(QuaririaException exception);

        void onDisconnectError(QuaririaException exception);

        void checkKeyValidity(String vin);

        void checkKeyValidityById(String vin);

        void startVerify();

        void onRemoteKeyUpdate(String vin);

        void onAuthComplete(String vin);
    }

    public ConnectAuthBuilder configure(QuaririaVehicleProperty property, boolean activate) {
        this.property = property;
        this.activate = activate;
        return this;
    }

    public ConnectAuthBuilder setCallback(ConnectListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(AuthSession session) {
        new ConnectAuthActuator().configure(property, activate).setCallback(new ConnectAuthActuator.AuthCallback() {
            @Override
            public void onAuthComplete(String vin) {
                listener.onAuthComplete(vin);
            }

            @Override
            public void onConnectError(QuaririaException exception) {
                listener.onConnectError(exception);
            }

            @Override
            public void onRetry(String vin) {
                listener.checkKeyValidity(vin);
            }
        }).authenticate(session);
    }
}
