package com.quariria.key.ble.store;

import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.business.bean.QuaririaBleDevice;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;

/**
 * The car's BLE device as connected (name and signal strength), handed to the car's connection
 * for the listener when the configuration asks to read it.
 */
public final class BleDataStore {
    private QuaririaBleDevice device;

    public void save(String vin, AuthSession session) {
        device = new QuaririaBleDevice();
        device.setBleName(session.getName());
        device.setBleRssi(session.getRssi());
        BleBroadcastDispatcher.getInstance().get(vin).getStoneConnector().onDeviceConnected(device);
    }

    public void clear() {
        device = null;
    }
}
