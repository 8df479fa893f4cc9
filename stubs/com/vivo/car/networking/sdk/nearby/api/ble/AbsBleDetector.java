/*
 * Stand-in for vivo's car networking SDK (not published; the detector service is part of the
 * phone's system): keeps the registered configs; the system calls onBleDeviceFound when one of
 * them comes near (foundDevice hands it a device as the system would).
 */
package com.vivo.car.networking.sdk.nearby.api.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBleDetector {
    private final List<BleConfig> configs = new ArrayList<>();

    public synchronized boolean registerConfig(Context context, BleConfig config) {
        return config != null && configs.add(config);
    }

    public synchronized boolean unregisterConfig(Context context, BleConfig config) {
        return configs.remove(config);
    }

    public synchronized List<BleConfig> getConfigs() {
        return new ArrayList<>(configs);
    }

    public abstract void onBleDeviceFound(BluetoothDevice device, ScanResult result, String vin, String mac)
            throws RemoteException;
}
