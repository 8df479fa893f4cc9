package com.quariria.key.vehicle.ble.match;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

/**
 * Whether a BLE device is the car looked for: with a known BLE id, the device's address is that
 * id or its name ends with it; without one, its name ends with the VIN.
 */
public final class BleDeviceMatcher {
    private BleDeviceMatcher() {
    }

    public static boolean matches(String scanKey, String address, BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        String name = device.getName() == null ? "" : device.getName();
        if (!TextUtils.isEmpty(address)) {
            return address.equalsIgnoreCase(device.getAddress()) || name.endsWith(address);
        }
        return !TextUtils.isEmpty(scanKey) && name.endsWith(scanKey);
    }
}
