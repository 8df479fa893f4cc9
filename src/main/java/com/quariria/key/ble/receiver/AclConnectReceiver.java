/*
 * Broadcast receiver that passes ACL connection events to BleBroadcastDispatcher as bond
 * notifications and ignores every other action. The registered flag is only stored and returned
 * here, for the code that registers and unregisters the receiver.
 */
package com.quariria.key.ble.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.components.implementation.log.LogUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 监听广播
 */

public class AclConnectReceiver extends BroadcastReceiver {

    public final boolean isRegistered() {
        return registered;
    }

    public final void setRegistered(boolean z) {
        registered = z;
    }

    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs before the null checks, so it sees every broadcast, including
        // ones dropped below.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (null == context || null == intent) {
            return;
        }
        String action = intent.getAction();
        LogUtils.d(AclConnectReceiver.class, "action:"+action);
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // An intent without a device extra is dropped, even for the handled action.
        if (null == bluetoothDevice || TextUtils.isEmpty(action)) {
            return;
        }
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BleBroadcastDispatcher.getInstance().dispatchDeviceBond(bluetoothDevice);
        }
    }
}
