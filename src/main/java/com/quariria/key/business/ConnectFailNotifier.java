/*
 * Posted to the main thread when a connection attempt fails. It clears the connector's connecting
 * and connected flags, so connectVehicle no longer rejects a new call as already connecting, and
 * then records the error with the connector's current vehicle property.
 */
package com.quariria.key.business;

import com.quariria.key.business.core.ConnectFailLog;
import com.quariria.key.exception.QuaririaException;

final class ConnectFailNotifier implements Runnable {
    private VehicleConnector connector;
    private QuaririaException error;

    ConnectFailNotifier(VehicleConnector connector, QuaririaException quaririaException) {
        this.connector = connector;
        this.error = quaririaException;
    }

    @Override
    public final void run() {
        this.connector.connecting = false;
        this.connector.connected = false;
        ConnectFailLog.record(this.connector.vehicleProperty, this.error);
    }
}
