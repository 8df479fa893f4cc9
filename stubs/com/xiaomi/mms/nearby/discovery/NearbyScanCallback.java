/* Stand-in for Xiaomi's nearby SDK (not published): what a nearby scan reports. */
package com.xiaomi.mms.nearby.discovery;

import android.bluetooth.BluetoothDevice;

public abstract class NearbyScanCallback {
    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    public abstract void onScanStart();

    public abstract void onScanStop();
}
