/*
 * Registers a car's Bluetooth config with the CarLink SDK detector so it can report that car
 * nearby, and turns each report into a wake broadcast to the app's own package. init must run
 * first: it keeps the context weakly, reads the package name, opens the preferences file and hands
 * this detector to the SDK. Each registration result is stored under its VIN in those preferences,
 * and hasIssuedRegister reads it back.
 */
package com.quariria.vck.third.vivo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quariria.vck.alive.log.AliveLogger;
import com.quariria.vck.third.DeviceBean;
import com.vivo.car.networking.sdk.CarLinkSDK;
import com.vivo.car.networking.sdk.nearby.api.ble.AbsBleDetector;
import com.vivo.car.networking.sdk.nearby.api.ble.BleConfig;

import java.lang.ref.WeakReference;

/**
 * vivo 蓝牙拉活封装
 */
public class VivoAliveWrapper extends AbsBleDetector {
    public WeakReference<Context> weakReference;
    public String packageName;
    /**
     * set config  register state
     */
    private static final String REGISTER_STATE = "REGISTER_STATE";
    public static final String KEY_VIVO = "com.quariria.vck.alive.service.key.vivo";

    public static final String KEY_TO_CONNECT_BLE_MAC =
            "com.quariria.vck.alive.service.EXTRA_CONNECTION_BLE_MAC";
    public static final String KEY_TO_CONNECT_VIN = "com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN";

    /**
     * register status storage
     */
    private SharedPreferences mSp;

    public void init(Context mContext) {
        AliveLogger.log("vivo alvie wrapper: init vivo sdk");
        weakReference = new WeakReference<>(mContext);
        packageName = mContext.getPackageName();
        mSp = mContext.getSharedPreferences(REGISTER_STATE, Context.MODE_PRIVATE);
        CarLinkSDK.getInstance().initBleDetector(this);
    }

    /**
     * Compares the lower-cased Build.BRAND to the literal exactly; any other brand string, even
     * one that contains it, gives false.
     */
    public boolean isVivoPhone() {
        AliveLogger.log("the phone is " + Build.BRAND.toLowerCase());
        return TextUtils.equals(Build.BRAND.toLowerCase(), "vivo");
    }

    /**
     * Returns false for a VIN never registered, and also after a failed registration, because
     * registerConfig stores its result either way.
     */
    public boolean hasIssuedRegister(String vinCode) {
        boolean result = mSp.getBoolean(vinCode, false);
        AliveLogger.log("isRegisterConfig Ble " + result);
        return result;
    }

    public boolean registerConfig(DeviceBean deviceBean) {
        BleConfig bleConfig = new BleConfig();
        // The VIN serves as the config's car id; unRegisterConfig sets only this field, so it
        // alone identifies the config to remove.
        bleConfig.carUUID = deviceBean.vin;
        bleConfig.UUID = deviceBean.serviceUUID;
        bleConfig.MAC = deviceBean.macAddress;
        bleConfig.custom = "quariria";
        AliveLogger.log("registerConfig Ble " + deviceBean.toString());
        // Calls the inherited registerConfig overload with the stored context, which is null once
        // it has been collected.
        boolean registerResult = registerConfig(weakReference.get(), bleConfig);
        AliveLogger.log("registerConfig Ble " + registerResult);

        // Written whether or not registration succeeded, so a failure overwrites an earlier true
        // for the same VIN.
        mSp.edit().putBoolean(deviceBean.vin,registerResult).apply();

        return registerResult;
    }

    public boolean unRegisterConfig(DeviceBean deviceBean) {
        BleConfig bleConfig = new BleConfig();
        bleConfig.carUUID = deviceBean.vin;
        AliveLogger.log("unregisterConfig Ble " + deviceBean.toString());
        boolean unRegisterResult = unregisterConfig(weakReference.get(), bleConfig);
        AliveLogger.log("unregisterConfig Ble " + unRegisterResult);
        // The flag is cleared only on success, so after a failed unregister hasIssuedRegister
        // keeps returning true.
        if (unRegisterResult){
            mSp.edit().putBoolean(deviceBean.vin,false).apply();
        }
        return unRegisterResult;
    }

    @Override
    public void onBleDeviceFound(BluetoothDevice bluetoothDevice, ScanResult scanResult, String vin, String macAddress)
            throws RemoteException {
        AliveLogger.logDebug("vivo alive wrapper：onCarFound:" + scanResult.getDevice().toString());
        // Ignores the event unless both devices are present and share one address; the broadcast
        // then uses the MAC and VIN supplied by the SDK.
        if (bluetoothDevice == null
                || bluetoothDevice.getAddress() == null
                || scanResult == null
                || scanResult.getDevice() == null
                || !bluetoothDevice.getAddress().equals(scanResult.getDevice().getAddress())) {
            return;
        }
        Intent intent = generateAwakeIntent(macAddress, vin);
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().sendBroadcast(intent);
        }
    }

    private Intent generateAwakeIntent(String ble, String vin) {
        Intent intent = new Intent();
        // Built like the other wrappers' wake intents, differing only in the vendor boolean extra.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TO_CONNECT_BLE_MAC, ble);
        intent.putExtra(KEY_TO_CONNECT_VIN, vin);
        intent.putExtra(KEY_VIVO, true);
        intent.setAction("com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS");
        intent.putExtra("actionType", 1);
        return intent;
    }
}
