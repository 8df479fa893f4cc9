/*
 * Fans Bluetooth system events out to every BleBizConnector in the string-keyed pool inherited
 * from Multiton. It does this through one lazily created, process-wide instance. Each dispatch
 * method walks the pool's entry set and calls one connector hook. Bond broadcasts and
 * Bluetooth-off reach every connector. A bonded device reaches only the connectors whose
 * matchesDevice accepts it.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.quariria.key.multiton.Multiton;

import java.util.Iterator;
import java.util.Map;

public class BleBroadcastDispatcher extends Multiton<BleBizConnector> {
    /**
     * Volatile so that threads skipping the synchronized block in getInstance still see a fully
     * constructed object once the field is non-null.
     */
    private static volatile BleBroadcastDispatcher instance = null;

    private BleBroadcastDispatcher() {
    }

    public static BleBroadcastDispatcher getInstance() {
        if (instance == null) {
            synchronized (BleBroadcastDispatcher.class) {
                if (instance == null) {
                    instance = new BleBroadcastDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 分发广播
     */
    public final void dispatchReceive(BroadcastReceiver receiver, BluetoothDevice device, String macAddress, Intent intent) {
        Iterator<Map.Entry<String, BleBizConnector>> entry = getMultitonPool().entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry<String, BleBizConnector> en = entry.next();
            BleBizConnector bleController = en.getValue();
            // The instanceof test is false for null, so this check only skips pool entries whose
            // value is null.
            if (bleController instanceof BleBizConnector) {
                bleController.onBondBroadcast(receiver, device, macAddress, intent);
            }
        }
    }

    public final void dispatchRelease() {
        Iterator<Map.Entry<String, BleBizConnector>> entry = getMultitonPool().entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry<String, BleBizConnector> en = entry.next();
            BleBizConnector bleController = en.getValue();
            if (bleController instanceof BleBizConnector) {
                bleController.onBluetoothOff();
            }
        }
    }

    /**
     * 通知判断设备是否匹配上
     */
    public final void dispatchDeviceBond(BluetoothDevice device) {
        Iterator<Map.Entry<String, BleBizConnector>> entry = getMultitonPool().entrySet().iterator();
        while (entry.hasNext()) {
            Map.Entry<String, BleBizConnector> en = entry.next();
            BleBizConnector bleController = en.getValue();
            if (bleController instanceof BleBizConnector) {
                // Only connectors whose matchesDevice returns true get onDeviceConnected. If
                // several connectors match the same device, each of them is notified in iteration
                // order.
                if (bleController.matchesDevice(device)) {
                    bleController.onDeviceConnected(device);
                }
            }
        }
    }

    @Override
    protected BleBizConnector generate() {
        // Returns a new connector built with the default constructor on every call.
        return new BleBizConnector();
    }
}
