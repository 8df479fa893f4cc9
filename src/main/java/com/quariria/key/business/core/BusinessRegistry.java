package com.quariria.key.business.core;

import com.quariria.key.ble.BleBroadcastReceiverManager;
import com.quariria.key.ble.advertising.BleAdvertisingStarter;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.multiton.Multiton;

/**
 * The vehicle connectors, one per VIN. While a car is connected the Bluetooth on/off receiver is
 * registered, so that turning Bluetooth off ends the connection; a disconnect the user asked for
 * removes it again.
 */
public final class BusinessRegistry extends Multiton<VehicleConnector> {
    private static final BusinessRegistry INSTANCE = new BusinessRegistry();

    public static BusinessRegistry getInstance() {
        return INSTANCE;
    }

    public static BusinessRegistry getRegistry() {
        return INSTANCE;
    }

    public static BusinessRegistry getConnectors() {
        return INSTANCE;
    }

    public static BusinessRegistry getVehicleMap() {
        return INSTANCE;
    }

    public static BusinessRegistry getVehicleConnectors() {
        return INSTANCE;
    }

    @Override
    protected VehicleConnector generate() {
        return new VehicleConnector();
    }

    public void register() {
        BleBroadcastReceiverManager.getInstance().registerBleSwitchReceiver();
    }

    /**
     * Keeps the receiver while any car is still connected.
     */
    public void refresh() {
        for (VehicleConnector connector : getMultitonPool().values()) {
            if (connector.isConnected()) {
                register();
                return;
            }
        }
    }

    /**
     * The user disconnected: the receiver goes, and so does this phone's advertisement.
     */
    public void restore() {
        BleBroadcastReceiverManager.getInstance().unregisterBleSwitchReceiver();
        BleAdvertisingStarter.getInstance().stop();
    }

    /**
     * The VINs that have a connector.
     */
    public java.util.Set<String> getVins() {
        return getMultitonPool().keySet();
    }
}
