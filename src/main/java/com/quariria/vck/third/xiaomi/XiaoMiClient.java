/*
 * Wraps a nearby-scan system service reached through a bound AIDL interface, and exposes it as one
 * process-wide client. Creating the instance binds the service asynchronously, so until
 * onServiceConnected stores the interface, each config call returns false without contacting it. A
 * scan config registers one internal binder stub with the service and records the caller's
 * callback. The stub then forwards device-found, scan-start and scan-stop events to whichever
 * callback is current. clearUp undoes both configs, unbinds and drops the singleton, so the next
 * getInstance binds again.
 */
package com.quariria.vck.third.xiaomi;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.bluetooth.ble.app.IMiuiNearbyApiService;
import com.android.bluetooth.ble.app.IMiuiNearbyScanCallback;
import com.quariria.vck.alive.log.AliveLogger;
import com.xiaomi.mms.nearby.StatusCode;
import com.xiaomi.mms.nearby.discovery.NearbyScanCallback;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class XiaoMiClient {
    private static final String TAG = "XiaoMiClient";
    private static final boolean DEBUG = true;
    private static XiaoMiClient mInstance;
    private static final String SERVER_ACTION = "miui.bluetooth.mible.MiuiNearbyApiService";
    private static final String SERVER_PACKAGE = "com.xiaomi.bluetooth";

    private final Collection<NearbyScanCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private Context mContext;
    private ScanCallbackStub mScanCallback;
    private IMiuiNearbyApiService mApiService;

    /**
     * Receives the binder asynchronously after bindNearbyService. On reconnect it rebuilds the
     * stub if a disconnect had cleared it, so later scan configs pass a live callback.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AliveLogger.info(TAG, "onServiceConnected: ");
            mApiService = IMiuiNearbyApiService.Stub.asInterface(service);
            if (mScanCallback == null) {
                mScanCallback = new ScanCallbackStub();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AliveLogger.info(TAG, "onServiceDisconnected: ");
            if (mApiService != null) {
                mApiService = null;
                mScanCallback = null;
            }

        }
    };

    /**
     * The stub is created here as well as on connect, so it already exists if setNearbyScanConfig
     * runs before any disconnect.
     */
    private XiaoMiClient(Context context) {
        if (DEBUG) {
            AliveLogger.info(TAG, " construct ");
        }
        this.mContext = context;
        bindNearbyService();
        mScanCallback = new ScanCallbackStub();
    }

    private void bindNearbyService() {
        try {
            Intent intent = new Intent();
            intent.setAction(SERVER_ACTION);
            intent.setPackage(SERVER_PACKAGE);
            // BIND_WAIVE_PRIORITY keeps the service's process priority from being raised by this
            // binding. The logged result only says whether binding started, not whether it
            // connected.
            boolean result = mContext.bindService(intent, connection, Context.BIND_WAIVE_PRIORITY);
            AliveLogger.info(TAG, "bind Service: " + result);
        } catch (Exception e) {
            AliveLogger.error(TAG, "Exception: " + e.toString());
        }
    }

    /**
     * Double-checked lock builds the client once. Only the context from the first call is kept,
     * and later context arguments are ignored until clearUp resets the instance.
     */
    public static XiaoMiClient getInstance(Context context) {
        if (mInstance == null) {
            synchronized (XiaoMiClient.class) {
                if (mInstance == null) {
                    mInstance = new XiaoMiClient(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Reads the current package name by reflection on ActivityThread. It returns null if the class
     * or method is missing or the call fails.
     */
    private String getPackageName() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentPackageName");
            method.setAccessible(true);
            String name = (String) method.invoke(null);
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The configs are cleared before unbinding because both clear calls need the interface, which
     * stays set until the fields are nulled below. Nulling mInstance lets the next getInstance
     * build and bind a fresh client.
     */
    public void clearUp() {
        if (DEBUG) {
            AliveLogger.info(TAG, "clearUp");
        }
        clearNearbyScanConfig();
        clearNearbyConnectionConfig();
        unBindNearbyService();
        mApiService = null;
        mScanCallback = null;
        mInstance = null;
    }

    private void unBindNearbyService() {
        try {
            if (DEBUG) {
                AliveLogger.info(TAG, "unbind Service");
            }
            // An exception here, for example when the connection was never registered, is logged
            // and otherwise ignored.
            mContext.unbindService(connection);
        } catch (Exception e) {
            AliveLogger.error(TAG, "Exception: " + e.toString());
        }

    }

    public boolean clearNearbyConnectionConfig() {
        boolean status = false;
        if (mApiService != null) {
            try {
                if (DEBUG) {
                    AliveLogger.info(TAG, "clearNearbyConnectionConfig ");
                }
                status = mApiService.clearNearbyConnectionConfig();
            } catch (RemoteException e) {
                e.printStackTrace();
                AliveLogger.error(TAG, "Exception: " + e.toString());
            }
        }
        return status;
    }

    public boolean clearNearbyScanConfig() {
        boolean status = false;
        if (mApiService != null) {
            try {
                if (DEBUG) {
                    AliveLogger.info(TAG, "clearNearbyScanConfig ");
                }
                // The client callback is dropped before the remote call, so events the stub still
                // receives are not forwarded. This happens only while the service is bound.
                mCallbackClient = null;
                status = mApiService.clearNearbyScanConfig();
            } catch (RemoteException e) {
                e.printStackTrace();
                AliveLogger.error(TAG, "Exception: " + e.toString());
            }
        }
        return status;
    }

    public boolean setNearbyConnectionListenerConfig(String publicKey, String encryptKey) {
        boolean status = false;
        if (mApiService != null) {
            try {
                if (DEBUG) {
                    AliveLogger.info(TAG, "setNearbyConnectionListenerConfig ");
                }
                int connectStatus = mApiService.setNearbyConnectionListenerConfig(publicKey, encryptKey);
                // Only a service code of 0 counts as success. A nonzero code, a missing service or
                // a RemoteException all yield false.
                status = (connectStatus == 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                AliveLogger.error(TAG, "Exception: " + e.toString());
            }
        }
        return status;
    }

    public boolean setNearbyScanConfig(NearbyScanCallback callback, String publicKey, String encryptKey) {
        boolean status = false;
        try {
            if (mApiService != null) {
                // The service always receives the shared stub, never the caller's callback. The
                // caller's callback is stored after the call returns even when state is nonzero,
                // so state 3 returns false but events still reach it.
                int state = mApiService.setNearbyScanConfig(mScanCallback, publicKey, encryptKey);
                mCallbackClient = callback;
                if (DEBUG) {
                    AliveLogger.info(TAG, "setNearbyScanConfig  STATE: " + StatusCode.getStatusCode(state));
                }
                status = (state == 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AliveLogger.error(TAG, "Exception: " + e.toString());
        }
        return status;
    }
    private NearbyScanCallback mCallbackClient;

    /**
     * Binder callbacks from the service. Each method reads mCallbackClient once into a local, so
     * the null check and the forwarded call use the same value even if clearNearbyScanConfig runs
     * in between.
     */
    private class ScanCallbackStub extends IMiuiNearbyScanCallback.Stub {

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) throws RemoteException {
            if (DEBUG) {
                AliveLogger.info(TAG, "onDeviceFound  rssi: " + String.valueOf(rssi));
            }
            NearbyScanCallback client = mCallbackClient;
            if (client != null) {
                client.onDeviceFound(device, rssi, scanRecord);
            }
        }

        @Override
        public void onScanStart() throws RemoteException {
            if (DEBUG) {
                AliveLogger.info(TAG, "onScanStart ");
            }
            NearbyScanCallback client = mCallbackClient;
            if (client != null) {
                client.onScanStart();
            }
        }

        @Override
        public void onScanStop() throws RemoteException {
            if (DEBUG) {
                AliveLogger.info(TAG, "onScanStop ");
            }
            NearbyScanCallback client = mCallbackClient;
            if (client != null) {
                client.onScanStop();
            }
        }
    }
}
