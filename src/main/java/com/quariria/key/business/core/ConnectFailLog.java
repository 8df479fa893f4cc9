package com.quariria.key.business.core;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.activate.BusinessTaskRegistry;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.global.ConnectGlobalDelegate;

/**
 * A connection that failed: logged, and told to the activation waiting for it, else (as a
 * connection's success and loss are) to the connection listener.
 */
public final class ConnectFailLog {
    private ConnectFailLog() {
    }

    public static void record(QuaririaVehicleProperty property, QuaririaException error) {
        String vin = property == null ? "" : property.getVin();
        LogUtils.e("ConnectFailLog", "connect " + vin + " failed: " + error);
        VehicleConnector connector = BusinessRegistry.getInstance().get(vin);
        if (connector.getCallback() != null && BusinessTaskRegistry.getInstance().get(vin).isActivating()) {
            connector.getCallback().onError(error);
            return;
        }
        ConnectGlobalDelegate.getInstance().getListener().onConnectFail(vin, error);
    }
}
