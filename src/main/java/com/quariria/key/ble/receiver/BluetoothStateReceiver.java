/*
 * Broadcast receiver for adapter on/off changes. When Bluetooth reaches STATE_OFF it asks
 * BleBroadcastDispatcher to release; the other three states are only logged. As in the ACL
 * receiver, the registered flag is just held for whoever registers this receiver.
 */
package com.quariria.key.ble.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.components.implementation.log.LogUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 蓝牙状态
 */

public class BluetoothStateReceiver extends BroadcastReceiver {

    public final boolean isRegistered() {
        return registered;
    }

    public final void setRegistered(boolean z) {
        registered = z;
    }

    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is placed ahead of the null checks so the analytics hook sees every broadcast.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (null == context || null == intent) {
            return;
        }
        String action = intent.getAction();
        LogUtils.d(BluetoothStateReceiver.class, "action:"+action);
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra gives 0, which matches none of the four state constants and falls to
            // default, doing nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_OFF");
                    // Only the fully off state triggers release; STATE_TURNING_OFF does not, so
                    // release waits until the adapter has actually stopped.
                    BleBroadcastDispatcher.getInstance().dispatchRelease();
                    break;
                case BluetoothAdapter.STATE_ON:
                    LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_TURNING_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_TURNING_OFF");
                    break;
                default:
                    break;
            }
        }
    }
}
