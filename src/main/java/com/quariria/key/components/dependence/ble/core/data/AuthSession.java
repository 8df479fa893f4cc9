package com.quariria.key.components.dependence.ble.core.data;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

/**
 * A car's BLE peripheral as found: the device, its signal strength, its advertising data and
 * when it was seen. release() drops the advertising data once the link is set up.
 */
public class AuthSession {
    private BluetoothDevice device;
    private final int rssi;
    private byte[] advData;
    private final long time;

    public AuthSession(BluetoothDevice device, int rssi, byte[] advData, long time) {
        this.device = device;
        this.rssi = rssi;
        this.advData = advData;
        this.time = time;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getMac() {
        return device == null ? "" : device.getAddress();
    }

    public String getName() {
        return device == null ? "" : device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getAdvData() {
        return advData;
    }

    public long getTime() {
        return time;
    }

    public boolean isBonded() {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Bonding from the app needs Android 4.4 (createBond and setPin).
     */
    public boolean supportsLocalPairing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public void release() {
        advData = new byte[0];
    }
}
