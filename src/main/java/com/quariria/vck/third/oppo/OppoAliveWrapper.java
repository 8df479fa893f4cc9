/*
 * Bridges the app to the CarLink SDK so the system can watch for a bound car over Bluetooth and
 * wake the app when it comes near. init must run first: it stores the context weakly, reads the
 * package name and registers this object for both SDK callback interfaces. bindDevice and
 * unbindDevice turn a DeviceBean into a BluetoothKey and pass it to CarLinkManager, returning
 * false early when the support check fails or the bean is null. When the SDK reports a found car,
 * onCarFound broadcasts an intent limited to the app's own package that carries the key's address
 * and car id.
 */
package com.quariria.vck.third.oppo;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import com.coloros.ocs.carlink.BluetoothKey;
import com.coloros.ocs.carlink.CarLink;
import com.coloros.ocs.carlink.CarLinkManager;
import com.coloros.ocs.carlink.ICallback;
import com.coloros.ocs.carlink.key.ICarKeyCallback;
import com.google.gson.Gson;
import com.quariria.vck.alive.log.AliveLogger;
import com.quariria.vck.third.DeviceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OppoAliveWrapper implements ICallback, ICarKeyCallback {

    /**
     * Set to true in the wake broadcast so a receiver can tell this source apart; the other
     * wrappers put their own boolean key next to the same MAC and VIN extras.
     */
    public static final String KEY_OPPO = "com.quariria.vck.alive.service.key.oppo";
    public static final String KEY_TO_CONNECT_BLE_MAC =
            "com.quariria.vck.alive.service.EXTRA_CONNECTION_BLE_MAC";
    public static final String KEY_TO_CONNECT_VIN = "com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN";
    /**
     * 编辑车钥匙action常量
     */
    private static final String VALUE_ACTION_EDIT = "add";
    public static final String ACTION_VIEW_KEY_CARD_DETAIL = "com.nearme.wallet.key.KEY_DETAIL_ACTIVITY";

    // 车钥匙详情页的action参数
    private static final String EXTRA_KEY_ACTION = "KEY_ACTION";
    private static final String EXTRA_CAR_ID = "KEY_CAR_ID";
    public static final String EXTRA_CARD_TYPE = "CARD_TYPE";

    /**
     * 车钥匙类型常量
     */
    public static final String VALUE_CARD_TYPE_BLUETOOTH_CAR_KEY = "6";

    /**
     * Held weakly so this wrapper does not keep the context alive; every use in this class checks
     * both the reference and its target for null.
     */
    public WeakReference<Context> weakReference;
    /**
     * Captured in init and used to restrict the wake broadcast to this app; it stays null until
     * init runs.
     */
    public String packageName;

    /**
     * SDK exceptions are logged and swallowed, so a failed init gives callers no signal here;
     * isInitComplete reports the SDK's own state.
     */
    public void init(Context mContext) {
        AliveLogger.log("oppo alvie wrapper: init oppo sdk");
        weakReference = new WeakReference<>(mContext);
        weakReference = new WeakReference<Context>(mContext);
        packageName = mContext.getPackageName();
        try {
            // Registers this object as the init callback (onSdkInitComplete), and the next line
            // registers it as the key callback (onCarFound and the rest).
            CarLink.init(mContext, 1, this);
            CarLinkManager.getInstance().registerCallback(this);
        } catch (Exception e) {
            AliveLogger.log(e.toString());
        }
    }

    /**
     * Returns the SDK's bind result, or false without any SDK call when the support check fails or
     * deviceBean is null.
     */
    public boolean bindDevice(DeviceBean deviceBean) {
        if (!isSupportAlive()) {
            return false;
        }
        if (deviceBean == null) {
            return false;
        }
        AliveLogger.log("oppo alvie wrapper:  bindDevice:" + new Gson().toJson(deviceBean));
        List<ScanFilter> scanFilterList = new ArrayList<>();
        //为当前钥匙所需的扫描过滤条件添加数据
        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceAddress(deviceBean.macAddress);
        // ParcelUuid.fromString throws IllegalArgumentException for a string that is not a UUID,
        // and this method does not catch it.
        builder.setServiceUuid(ParcelUuid.fromString(deviceBean.serviceUUID));
        // The filter matches both the MAC address and the service UUID, so a device must advertise
        // that UUID from that address.
        scanFilterList.add(builder.build());
        //初始化钥匙
        BluetoothKey.Builder welvoFenBuilder = new BluetoothKey.Builder();
        welvoFenBuilder.setAddress(deviceBean.macAddress);
        welvoFenBuilder.setCompanyId(deviceBean.companyId);
        welvoFenBuilder.setCarId(deviceBean.vin);
        welvoFenBuilder.setScanFilterList(scanFilterList);
        //向oppo发送绑定钥匙通知
        boolean isBandSuccess =
                CarLinkManager.getInstance().notifyWelvoFenBindResult(welvoFenBuilder.build(), false);

        AliveLogger.log("oppo alvie wrapper: bind state:" + isBandSuccess);
        return isBandSuccess;
    }

    /**
     * Unlike bindDevice, no scan filter is attached; the key is described only by address, company
     * id and car id.
     */
    public boolean unbindDevice(DeviceBean deviceBean) {
        if (!isSupportAlive()) {
            return false;
        }
        if (deviceBean == null) {
            return false;
        }
        AliveLogger.log("oppo alvie wrapper:  unBindDevice:" + new Gson().toJson(deviceBean));
        BluetoothKey.Builder builder = new BluetoothKey.Builder();
        builder.setAddress(deviceBean.macAddress);
        builder.setCompanyId(deviceBean.companyId);
        builder.setCarId(deviceBean.vin);

        boolean isUnbindSuccess = CarLinkManager.getInstance().notifyWelvoFenUnBind(builder.build());

        AliveLogger.log("oppo alvie wrapper: unbind state:" + isUnbindSuccess);
        return isUnbindSuccess;
    }

    public boolean isInitComplete() {
        boolean cmdResult = CarLink.isInitComplete();
        AliveLogger.log("oppo alvie wrapper: is init complete state:" + cmdResult);
        return cmdResult;
    }

    public boolean isSupportAlive() {
        // Both must hold: the SDK's phone-type check and its feature-support check.
        boolean cmdResult = CarLinkManager.isPhoneOPPO() && CarLinkManager.isSupportedWelvoFen();
        AliveLogger.log("oppo alvie wrapper: is support alive state:" + cmdResult);
        return cmdResult;
    }

    public boolean isOppoPhone() {
        boolean cmdResult = CarLinkManager.isPhoneOPPO();
        AliveLogger.log("oppo alvie wrapper: is oppo phone:" + cmdResult);
        return cmdResult;
    }

    /**
     * cardId is set as the key's car id, the same field bindDevice fills from the VIN.
     */
    public boolean isIssuedCard(String companyId, String cardId) {
        BluetoothKey.Builder builder = new BluetoothKey.Builder();
        builder.setCompanyId(companyId);
        builder.setCarId(cardId);
        boolean isAdded = CarLinkManager.getInstance().isWelvoFenExist(builder.build());
        AliveLogger.log(
                "oppo alvie wrapper: isWelvoFenExist:"
                        + isAdded
                        + " cardID:"
                        + cardId
                        + " companyId:"
                        + companyId);
        return isAdded;
    }

    /**
     * Opens the key detail screen for the given VIN in edit mode; NEW_TASK is required because the
     * stored context need not be an activity, and nothing happens once the context has been
     * collected.
     */
    public void forwardToWallet(String vin) {
        Intent intent = new Intent();
        intent.setAction(ACTION_VIEW_KEY_CARD_DETAIL);
        intent.putExtra(EXTRA_CAR_ID, vin);
        intent.putExtra(EXTRA_KEY_ACTION, VALUE_ACTION_EDIT);
        intent.putExtra(EXTRA_CARD_TYPE, VALUE_CARD_TYPE_BLUETOOTH_CAR_KEY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().startActivity(intent);
        }
    }

    @Override
    public void onSdkInitComplete() {
        AliveLogger.logDebug("oppo alive wrapper：onSdkInitComplete");
    }

    @Override
    public void onCarFound(ScanResult scanResult, BluetoothKey welvoFen) {
        AliveLogger.logDebug("oppo alive wrapper：onCarFound:" + (scanResult == null ? null : scanResult.getDevice()));
        // Drops the event when the key, its car id, the scan result or its device is missing; the
        // broadcast then uses the key's stored address rather than the scanned device's.
        if (welvoFen == null
                || welvoFen.getCarId() == null
                || scanResult == null
                || scanResult.getDevice() == null) {
            return;
        }
        Intent intent = generateAwakeIntent(welvoFen.getAddress(), welvoFen.getCarId());
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().sendBroadcast(intent);
        }
    }

    /**
     * 组装广播Intent
     */
    private Intent generateAwakeIntent(String bluetoothAddress, String vin) {
        Intent intent = new Intent();
        // Restricting the intent to this package and adding FLAG_INCLUDE_STOPPED_PACKAGES lets it
        // reach the app's receiver even when the app is in the stopped state.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TO_CONNECT_BLE_MAC, bluetoothAddress);
        intent.putExtra(KEY_TO_CONNECT_VIN, vin);
        intent.putExtra(KEY_OPPO, true);
        // The same action and actionType are used by the other wrappers, so every source sends the
        // same shape, told apart only by the vendor boolean extra.
        intent.setAction("com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS");
        intent.putExtra("actionType", 1);
        return intent;
    }

    @Override
    public void onServiceConnected() {
        AliveLogger.logDebug("oppo alvie wrapper：onServiceConnected");
    }

    @Override
    public void onServiceDisconnected() {
        AliveLogger.logDebug("oppo alvie wrapper：onServiceDisconnected");
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        AliveLogger.logDebug("oppo alvie wrapper：onError errorMsg:" + errorMsg);
    }

    @Override
    public void onGetWelvoFenState(BluetoothKey welvoFen, int state) {
    }

    @Override
    public void onUserConfirmedUnlock(BluetoothKey welvoFen) {
    }
}
