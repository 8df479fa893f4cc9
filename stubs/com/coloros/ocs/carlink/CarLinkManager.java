/*
 * Stand-in for OPPO's car-link SDK (not published): keeps the car keys bound to the phone's
 * car-link service, by car id.
 */
package com.coloros.ocs.carlink;

import android.os.Build;

import com.coloros.ocs.carlink.key.ICarKeyCallback;

import java.util.HashMap;
import java.util.Map;

public class CarLinkManager {
    private static final CarLinkManager INSTANCE = new CarLinkManager();
    private final Map<String, BluetoothKey> keys = new HashMap<>();
    private ICarKeyCallback callback;

    public static CarLinkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isPhoneOPPO() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSupportedWelvoFen() {
        return isPhoneOPPO() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void registerCallback(ICarKeyCallback callback) {
        this.callback = callback;
    }

    public synchronized boolean notifyWelvoFenBindResult(BluetoothKey key, boolean bound) {
        if (bound) {
            keys.put(key.getCarId(), key);
        } else {
            keys.remove(key.getCarId());
        }
        if (callback != null) {
            callback.onGetWelvoFenState(key, bound ? 1 : 0);
        }
        return true;
    }

    public synchronized boolean notifyWelvoFenUnBind(BluetoothKey key) {
        return keys.remove(key.getCarId()) != null;
    }

    public synchronized boolean isWelvoFenExist(BluetoothKey key) {
        return keys.containsKey(key.getCarId());
    }
}
