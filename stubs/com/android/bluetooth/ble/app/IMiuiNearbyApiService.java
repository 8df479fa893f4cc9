/*
 * Stand-in for the MIUI nearby service's AIDL interface (part of the phone's system, not
 * published). Stub is the service's side: it keeps the scan and connection configs it is given.
 * A binder handed out by a Stub (in this process) is the service itself.
 */
package com.android.bluetooth.ble.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiuiNearbyApiService extends IInterface {
    int setNearbyScanConfig(IMiuiNearbyScanCallback callback, String publicKey, String encryptKey) throws RemoteException;

    int setNearbyConnectionListenerConfig(String publicKey, String encryptKey) throws RemoteException;

    boolean clearNearbyScanConfig() throws RemoteException;

    boolean clearNearbyConnectionConfig() throws RemoteException;

    class Stub extends Binder implements IMiuiNearbyApiService {
        public IMiuiNearbyScanCallback scanCallback;
        public String scanKey;
        public String connectionKey;

        public static IMiuiNearbyApiService asInterface(IBinder binder) {
            return binder instanceof IMiuiNearbyApiService ? (IMiuiNearbyApiService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public synchronized int setNearbyScanConfig(IMiuiNearbyScanCallback callback, String publicKey, String encryptKey) {
            scanCallback = callback;
            scanKey = publicKey;
            return 0;
        }

        @Override
        public synchronized int setNearbyConnectionListenerConfig(String publicKey, String encryptKey) {
            connectionKey = publicKey;
            return 0;
        }

        @Override
        public synchronized boolean clearNearbyScanConfig() {
            scanCallback = null;
            scanKey = null;
            return true;
        }

        @Override
        public synchronized boolean clearNearbyConnectionConfig() {
            connectionKey = null;
            return true;
        }
    }
}
