/*
 * Keeps one Bluetooth on/off receiver and one bond/pairing receiver for the process, and registers
 * or unregisters each on demand. Each receiver carries its own registered flag. The register
 * methods check this flag to avoid a second registration, and the unregister methods check it
 * before calling unregisterReceiver. The switch receiver goes through the application context from
 * InitBusiness, while the bond receiver uses the context held by BleManager. Each unregister
 * method reads the same source as its matching register method.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.quariria.key.ble.receiver.BleBondReceiver;
import com.quariria.key.ble.receiver.BluetoothStateReceiver;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.implementation.log.LogUtils;

public class BleBroadcastReceiverManager {
    private static volatile BleBroadcastReceiverManager instance = null;
    /**
     * Created eagerly; the null checks in the register and unregister methods only matter if this
     * field is ever cleared.
     */
    private BluetoothStateReceiver bleSwitchReceiver = new BluetoothStateReceiver();

    private BleBondReceiver bondReceiver = new BleBondReceiver();

    private BleBroadcastReceiverManager() {
    }

    public static BleBroadcastReceiverManager getInstance() {
        if (instance == null) {
            synchronized (BleBroadcastReceiverManager.class) {
                if (instance == null) {
                    instance = new BleBroadcastReceiverManager();
                }
            }
        }
        return instance;
    }

    public final void registerBleSwitchReceiver() {
        if (bleSwitchReceiver == null) {
            bleSwitchReceiver = new BluetoothStateReceiver();
        }
        // Returning here keeps registerReceiver from being called again while the flag says the
        // receiver is registered.
        if (bleSwitchReceiver.isRegistered()) {
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关状态
        // Both receivers use filter priority 1000.
        filter.setPriority(1000);
        LogUtils.d(BleBroadcastReceiverManager.class.getSimpleName(), "registerBleSwitchReceiver");
        try {
            Context mContext = InitBusiness.getContext();
            // With no context the method returns before the flag is set, so a later call can try
            // again.
            if (mContext == null) {
                return;
            }
            bleSwitchReceiver.setRegistered(true);
            // Registering on the application context ties the receiver to the process rather than
            // to a component; unregisterBleSwitchReceiver uses the same application context.
            mContext.getApplicationContext().registerReceiver(bleSwitchReceiver, filter);
        } catch (Exception e) {
            LogUtils.e(BleBroadcastReceiverManager.class.getSimpleName(),
                    "catch error when register BleSwitchReceiver : " + e.getCause());
        }
    }

    public final void unregisterBleSwitchReceiver() {
        try {
            if (bleSwitchReceiver != null && bleSwitchReceiver.isRegistered()) {
                Context mContext = InitBusiness.getContext();
                if (mContext == null) {
                    return;
                }
                mContext.getApplicationContext().unregisterReceiver(bleSwitchReceiver);
                // The flag is cleared only after unregisterReceiver returns. If that call throws,
                // the catch logs the cause and the flag stays true.
                bleSwitchReceiver.setRegistered(false);
            }
        } catch (Exception e) {
            LogUtils.e(BleBroadcastReceiverManager.class.getSimpleName(), "catch error when unregister BleSwitchReceiver : " + e.getCause());
        }
    }

    /**
     * 注册蓝牙配对广播
     */
    public final void registerBondReceiver() {
        if (bondReceiver == null) {
            bondReceiver = new BleBondReceiver();
        }
        if (bondReceiver.isRegistered()) {
            return;
        }
        Context context = BleManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        IntentFilter bondFilter = new IntentFilter();
        bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Pairing requests and bond-state changes arrive at the same receiver through this one
        // filter.
        bondFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        bondFilter.setPriority(1000);
        bondReceiver.setRegistered(true);
        context.registerReceiver(bondReceiver, bondFilter);
    }

    /**
     * 反注册蓝牙配对广播
     */
    public final void unregisterBondReceiver() {
        if (bondReceiver != null) {
            Context context = BleManager.getInstance().getContext();
            // With no context the method returns and the flag is left unchanged.
            if (context == null) {
                return;
            }
            if (bondReceiver.isRegistered()) {
                // Here the flag is cleared before unregisterReceiver, and no catch surrounds the
                // call, so an exception from it reaches the caller.
                bondReceiver.setRegistered(false);
                context.unregisterReceiver(bondReceiver);
            }
        }
    }
}
