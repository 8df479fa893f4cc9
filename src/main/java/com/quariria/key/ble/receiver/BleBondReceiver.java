/*
 * Forwards Bluetooth broadcasts that name a device to the shared dispatcher, together with this
 * receiver, the action and the full intent.
 */
package com.quariria.key.ble.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quariria.key.ble.BleBroadcastDispatcher;

/**
 * Bond state changes and pairing requests, handed to every car's connector with their action.
 */
public class BleBondReceiver extends BroadcastReceiver {
    /**
     * onReceive never reads or changes this flag; only setRegistered changes it.
     */
    private boolean registered = false;

    public final boolean isRegistered() {
        return registered;
    }

    public final void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Intents without a device extra are dropped, so the dispatcher never gets a null device.
        if (device != null) {
            BleBroadcastDispatcher.getInstance().dispatchReceive(this, device, intent.getAction(), intent);
        }
    }
}
