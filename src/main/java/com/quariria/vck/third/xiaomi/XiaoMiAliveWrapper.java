/*
 * Runs as a foreground service that owns a nearby-scan client and wakes the app when a registered
 * car's Bluetooth address is seen. init starts the service and opens a preferences file that maps
 * each VIN to its MAC and each MAC back to its VIN; registerConfig fills both entries and
 * unRegisterConfig blanks them. A sighting arrives either through the scan callback object or as
 * an onStartCommand intent carrying a ScanResult, and both paths look the VIN up by address and
 * broadcast a wake intent when one is found. onCreate publishes the running instance through a
 * static getter.
 */
package com.quariria.vck.third.xiaomi;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quariria.vck.alive.data.NotificationData;
import com.quariria.vck.alive.log.AliveLogger;
import com.quariria.vck.third.DeviceBean;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.xiaomi.mms.nearby.discovery.NearbyScanCallback;

import java.lang.ref.WeakReference;

public class XiaoMiAliveWrapper extends Service {

    public static final String KEY_XIAOMI = "com.quariria.vck.alive.service.key.xiaomi";

    public static final String KEY_TO_CONNECT_BLE_MAC =
            "com.quariria.vck.alive.service.EXTRA_CONNECTION_BLE_MAC";

    public static final String KEY_TO_CONNECT_VIN = "com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN";


    private static final String CHANNEL_NAME = "core_logic_name";
    private static final String CHANNEL_ID = "core_logic_id";

    /**
     * Preferences file used by init, registration, the scan callback and onStartCommand; its keys
     * are both VINs and MACs, and an empty value marks a cleared entry.
     */
    private static final String REGISTER_STATE = "XIAOMI_REGISTER_STATE";


    /**
     * 小米广播client action
     */
    private static final String CLIENT_ACTION = "android.intent.action.XiaomiAliveWrapper";
    /**
     * Extra from which onStartCommand reads the ScanResult when StartType equals START_TYPE_SCAN.
     */
    private static final String DEVICE_EXTRA_NAME = "ScanResult";
    /**
     * 启动方式
     */
    private static final int START_TYPE_SCAN = 1;
    private static final int START_TYPE_CONNECTION = 2;

    private static final String TAG = "xiaomi";

    /**
     * Set from onCreate through setService and cleared in onDestroy, so getService returns null
     * before creation and after destruction.
     */
    private static XiaoMiAliveWrapper mInstance;
    private String packageName;

    private NearbyScanCallback mMyCallBack;

    public static synchronized XiaoMiAliveWrapper getService() {
        return mInstance;
    }

    /**
     * A null argument is ignored, so only onDestroy ever resets the instance.
     */
    private static synchronized void setService(XiaoMiAliveWrapper instance) {
        if (instance == null) {
            return;
        }
        mInstance = instance;
    }

    /**
     * Set only by init; the scan callback sends nothing while it is null or its context has been
     * collected.
     */
    private WeakReference<Context> weakReference;

    /**
     * register status storage
     */
    private SharedPreferences mSp;

    /**
     * 小米附近设备扫描客户端
     */
    private XiaoMiClient apiManager;

    /**
     * Binding is not offered; the instance is reached through getService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        AliveLogger.log(TAG, "onCreate");

        NotificationData notificationData = new NotificationData();
        notificationData.setNotificationId(1000);
        notificationData.setTitle("小米拉活");
        notificationData.setContent("正在运行……");

        Notification notification =
                com.quariria.vck.alive.notification.NotificationHelper.getInstance()
                        .createNotification(this, notificationData);

        // A service started with startForegroundService must call startForeground promptly, as the
        // platform requires; the id 1000 matches the one given to the notification data.
        startForeground(1000, notification);
        setService(this);
        // The client is built here, and registerConfig and unRegisterConfig build it themselves if
        // it is still null.
        apiManager = XiaoMiClient.getInstance(this);
        mMyCallBack = new NearbyDeviceCallback();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AliveLogger.log(TAG, "onDestroy");
        apiManager.clearUp();
        mInstance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start command to the analytics helper before any handling.
        PushAutoTrackHelper.onServiceStartCommand(this,intent, flags, startId);
        AliveLogger.log(TAG, "onStartCommand  intent===>" + intent);
        if (intent != null) {
            // A missing extra yields 0, and 0 or any unknown type is only logged.
            int type = intent.getIntExtra("StartType", 0);
            AliveLogger.log("xiaomi  type ===>" + type);
            if (type == START_TYPE_SCAN) {
                ScanResult result = intent.getParcelableExtra(DEVICE_EXTRA_NAME);
                SharedPreferences sp = getSharedPreferences(REGISTER_STATE,
                        Context.MODE_PRIVATE);
                // An empty VIN means the scanned address was never registered or has been cleared,
                // and then no broadcast is sent.
                String vin = sp.getString(result.getDevice().getAddress(), "");
                AliveLogger.log("xiaomi  扫描到设备：" + result.getDevice().getAddress() + "获取到的vin号是 ===>" + vin);
                if (!TextUtils.isEmpty(vin)) {
                    Intent aliveIntent = generateAwakeIntent(result.getDevice().getAddress(), vin);
                    sendBroadcast(aliveIntent);
                    AliveLogger.log("xiaomi 重连广播已发送 ");
                }
            } else if (type == START_TYPE_CONNECTION) {
                String device = intent.getStringExtra("ConnectedDevice");
                AliveLogger.log("xiaomi  connectedDevice： " + device);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /**
     * Receives sightings from the client set up in registerConfig and uses the same MAC-to-VIN
     * lookup as onStartCommand, but sends through the context stored by init rather than through
     * the service.
     */
    private class NearbyDeviceCallback extends NearbyScanCallback {
        @Override
        public void onDeviceFound(BluetoothDevice scanResult, int rssi, byte[] scanRecord) {
            AliveLogger.log(TAG, "onDeviceFound");
            if (scanResult == null || scanResult.getAddress() == null) {
                return;
            }
            String vin = mSp.getString(scanResult.getAddress(), "");
            if (!TextUtils.isEmpty(vin)) {
                if (weakReference != null && weakReference.get() != null) {
                    Intent intent = generateAwakeIntent(scanResult.getAddress(), vin);
                    weakReference.get().sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onScanStart() {
            AliveLogger.log(TAG, "onScanStart");

        }

        @Override
        public void onScanStop() {
            AliveLogger.log(TAG, "onScanStop");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void init(Context context) {
        weakReference = new WeakReference<>(context);
        packageName = context.getPackageName();
        mSp = weakReference.get().getSharedPreferences(REGISTER_STATE,
                Context.MODE_PRIVATE);
        context.startForegroundService(new Intent(context, XiaoMiAliveWrapper.class));
        AliveLogger.log(TAG, "初始化成功 ");
    }

    /**
     * Reads the VIN-to-MAC entry; a missing or empty value means not registered, which also covers
     * VINs blanked by unRegisterConfig.
     */
    public boolean hasIssuedRegister(String vinCode) {
        String macAddress = mSp.getString(vinCode, "");
        boolean isMonitorCar = !TextUtils.isEmpty(macAddress);
        return isMonitorCar;
    }

    /**
     * Both branches do the same work, the second creating the client first; preferences change
     * only when the client accepts the config.
     */
    public boolean registerConfig(DeviceBean deviceBean) {
        AliveLogger.log(TAG, "deviceBean ===> " + deviceBean.toString());
        if (apiManager != null) {
            boolean isStartSuccess =
                    apiManager.setNearbyScanConfig(mMyCallBack, deviceBean.macAddress, CLIENT_ACTION);
            AliveLogger.log(TAG, "registerConfig ===> " + isStartSuccess);
            if (isStartSuccess) {
                if (mSp == null) {
                    if (weakReference != null) {
                        mSp =
                                weakReference
                                        .get()
                                        .getSharedPreferences(REGISTER_STATE, Context.MODE_PRIVATE);
                    }
                }
                // Example: registering VIN A with MAC B writes A to B and B to A, so
                // hasIssuedRegister(A) and a sighting of B both resolve.
                mSp.edit()
                        .putString(deviceBean.vin, deviceBean.macAddress)
                        .putString(deviceBean.macAddress, deviceBean.vin)
                        .apply();
                AliveLogger.log(TAG, "save registerConfig success ");
            }
            return isStartSuccess;
        } else {
            apiManager = XiaoMiClient.getInstance(this);
            boolean isStartSuccess =
                    apiManager.setNearbyScanConfig(mMyCallBack, deviceBean.macAddress, CLIENT_ACTION);
            AliveLogger.log(TAG, "registerConfig ===> " + isStartSuccess);
            if (isStartSuccess) {
                if (mSp == null) {
                    if (weakReference != null) {
                        mSp =
                                weakReference
                                        .get()
                                        .getSharedPreferences(REGISTER_STATE, Context.MODE_PRIVATE);
                    }
                }
                mSp.edit()
                        .putString(deviceBean.vin, deviceBean.macAddress)
                        .putString(deviceBean.macAddress, deviceBean.vin)
                        .apply();
                AliveLogger.log(TAG, "save registerConfig success  ");
            }
            return isStartSuccess;
        }
    }

    /**
     * clearNearbyScanConfig takes no device argument, so the client's config is cleared as a whole
     * while only this bean's two entries are blanked.
     */
    public boolean unRegisterConfig(DeviceBean deviceBean) {
        if (apiManager != null) {
            boolean isClearSuccess = apiManager.clearNearbyScanConfig();
            AliveLogger.log(TAG, "xiaomi unRegisterConfig ===> " + isClearSuccess);
            if (isClearSuccess) {
                if (mSp == null) {
                    if (weakReference != null) {
                        mSp =
                                weakReference
                                        .get()
                                        .getSharedPreferences(REGISTER_STATE, Context.MODE_PRIVATE);
                    }
                }
                // Entries are set to empty strings rather than removed; every reader treats empty
                // the same as missing.
                mSp.edit()
                        .putString(deviceBean.vin, "")
                        .putString(deviceBean.macAddress, "")
                        .apply();
                AliveLogger.log(TAG, "xiaomi unRegisterConfig success ");
            }
            return isClearSuccess;
        } else {
            apiManager = XiaoMiClient.getInstance(this);
            boolean isClearSuccess = apiManager.clearNearbyScanConfig();
            if (isClearSuccess) {
                if (mSp == null) {
                    if (weakReference != null) {
                        mSp =
                                weakReference
                                        .get()
                                        .getSharedPreferences(REGISTER_STATE, Context.MODE_PRIVATE);
                    }
                }
                mSp.edit()
                        .putString(deviceBean.vin, "")
                        .putString(deviceBean.macAddress, "")
                        .apply();
            }
            AliveLogger.log(TAG, "xiaomi unRegisterConfig ===> " + isClearSuccess);
            return isClearSuccess;
        }
    }

    /**
     * Releases the scan client if there is one; onDestroy calls the client's clearUp directly.
     */
    public void clearUp() {
        if (apiManager != null) {
            AliveLogger.log(TAG, "clearUp");
            apiManager.clearUp();
        }
    }

    private Intent generateAwakeIntent(String macAddress, String vin) {
        Intent intent = new Intent();
        // Unlike the other wrappers, the package comes from the service's own getPackageName()
        // rather than from the packageName field set in init.
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TO_CONNECT_BLE_MAC, macAddress);
        intent.putExtra(KEY_TO_CONNECT_VIN, vin);
        intent.putExtra(KEY_XIAOMI, true);
        intent.setAction("com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS");
        intent.putExtra("actionType", 1);
        return intent;
    }
}
