/* Stand-in for the MIUI nearby service's AIDL callback (part of the phone's system, not published). */
package com.android.bluetooth.ble.app;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiuiNearbyScanCallback extends IInterface {
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) throws RemoteException;

    void onScanStart() throws RemoteException;

    void onScanStop() throws RemoteException;

    abstract class Stub extends Binder implements IMiuiNearbyScanCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
