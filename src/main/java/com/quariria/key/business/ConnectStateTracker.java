/*
 * Keeps the last connection state of each VIN in a static concurrent map and logs every change.
 * start, markConnected and stop differ only in the state string they store.
 */
package com.quariria.key.business;

import android.content.Context;

import com.quariria.key.components.implementation.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where each car's connection stands: connecting, connected, or stopped by the user.
 */
final class ConnectStateTracker {
    /**
     * Shared across threads and never cleared here; a later call for the same VIN overwrites the
     * earlier state.
     */
    private static final Map<String, String> STATES = new ConcurrentHashMap<>();

    private ConnectStateTracker() {
    }

    private static void set(String vin, String state) {
        // A null VIN throws NullPointerException, as ConcurrentHashMap takes no null keys.
        STATES.put(vin, state);
        LogUtils.i("ConnectStateTracker", vin + ": " + state);
    }

    static void start(Context context, String vin) {
        set(vin, "connecting");
    }

    static void markConnected(Context context, String vin) {
        set(vin, "connected");
    }

    static void stop(Context context, String vin) {
        set(vin, "stopped");
    }
}
