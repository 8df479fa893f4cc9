/*
 * Drives one vehicle's Bluetooth key connection through a fixed chain of steps: checks, scanning,
 * handshake, RTC sync, authentication, random verification, personalization and calibration. It
 * also handles disconnects and reconnects. Each step is started by the previous step's callback
 * object held in a final field, so control runs bleCallback, handshakeCallback, debugCallback,
 * rtcCallback, the auth interface methods, postConnectCallback, personalizeCallback, then
 * calibrateCallback. The connected, connecting, pending and active flags and vehicleProperty are
 * shared with helper runnables in this package. Failures are posted to the main thread as
 * ConnectFailNotifier. Connections started by connect() are marked online in vinOnlineMap and take
 * a different key check and success point from the other entry points.
 */
package com.quariria.key.business;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.guard.runtime.reflect.decode.ClassDecoder;
import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.alive.ReconnectRules;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.BleBroadcastReceiverManager;
import com.quariria.key.ble.advertising.BleAdvertisingBusiness;
import com.quariria.key.ble.advertising.BleResultCallback;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.business.activate.ActivateCallback;
import com.quariria.key.business.activate.VehicleActivator;
import com.quariria.key.business.activate.BusinessTaskRegistry;
import com.quariria.key.business.auth.AESAuthHelper;
import com.quariria.key.business.auth.AuthRegistry;
import com.quariria.key.business.bean.QuaririaBleDevice;
import com.quariria.key.business.bean.QuaririaVehicleCustomData;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.CalibrateDispatcher;
import com.quariria.key.business.core.BizEventLog;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.DisconnectHandler;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.business.core.VehicleStatusStore;
import com.quariria.key.business.command.CustomDataSender;
import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.business.handshake.HandshakeDispatcher;
import com.quariria.key.business.authstate.AuthStatus;
import com.quariria.key.business.personalize.PersonalizeManager;
import com.quariria.key.business.rtc.RtcManager;
import com.quariria.key.business.vehicle.store.VehicleSessionStore;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.compat.stone.business.listener.DefaultCallback;
import com.quariria.key.compat.stone.business.rtc.RtcSyncChecker;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.analytics2.VehicleModelHelper;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.implementation.constant.ErrorCodes;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.ConfigJsonManager;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.connect.auth.ConnectAuthActuator;
import com.quariria.key.connect.auth.ConnectAuthBuilder;
import com.quariria.key.debug.VehicleDebugger;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.dkta.loader.DktaLoader;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.global.ConnectGlobalDelegate;
import com.quariria.key.global.InitProvider;
import com.quariria.key.multi.MultiConnect;
import com.quariria.key.multi.MultiConnectManger;
import com.quariria.key.park.internal.ble.ParkingBleManager;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.status.ConnectStatusStore;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.AresLog;
import com.quariria.key.util.DLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VehicleConnector implements ConnectAuthBuilder.ConnectListener, ConnectAuthActuator.AuthCallback, AESAuthHelper.AuthCallback {
    /**
     * Set only by connect(). While the vin's VehicleActivator is activating, onConnectSuccess and
     * onDisconnected report to this callback instead of the global listener.
     */
    private ActivateCallback callback;
    /**
     * Wall-clock start of the latest doConnect, used to compute the connect duration logged on
     * success.
     */
    private long connectStartTime;
    /**
     * Package-private so ConnectRunnable and ConnectFailNotifier can read and replace it. Many
     * accessors here create an empty property when it is null, so code that runs after one of them
     * sees a non-null value.
     */
    QuaririaVehicleProperty vehicleProperty;
    /**
     * connected and connecting are cleared together on failure and on disconnect. connectVehicle
     * and autoConnectVehicle refuse to start while connecting is true.
     */
    boolean connected = false;
    boolean connecting = false;
    /**
     * Per-vin flag for the connect() flow: connect() stores true, connectVehicle and
     * autoConnectVehicle store false, and a missing entry reads as false. It picks the key path in
     * doConnect, the auth class in checkIdentity, and the step that reports success.
     */
    private ConcurrentHashMap<String, Boolean> vinOnlineMap = new ConcurrentHashMap<>();
    /**
     * True only for connections started by autoConnectVehicle, which includes reconnects after a
     * passive disconnect.
     */
    private AtomicBoolean autoConnecting = new AtomicBoolean(false);
    /**
     * Set when disconnectVehicle is called while still connecting. The next onKeyLoaded consumes
     * it and disconnects instead of continuing.
     */
    private volatile boolean pendingDisconnect = false;
    /**
     * True after a caller-requested disconnect. While it is true, a GATT disconnect callback does
     * not run onDisconnected a second time. doConnect and onStatusChanged reset it.
     */
    private volatile boolean active = false;
    private BleAdvertisingBusiness bleManager = new BleAdvertisingBusiness();
    /**
     * Non-null while a delayed failure report is pending. scheduleReconnect ignores further errors
     * until this task is cleared.
     */
    private TimedCallbackThread reconnectTask;
    /**
     * Installed on the vin's BleBizConnector by initBleConnection, and receives pairing, key-load,
     * failure, GATT and device events.
     */
    private final DefaultCallback bleCallback = new DefaultCallback() {
        @Override
        public final void onPairResult(String vin, String pairCode) {
            // Both listener overloads are called, the vin-less one first.
            ConnectGlobalDelegate.getInstance().getListener().onPairCode(vin, pairCode);
            ConnectGlobalDelegate.getInstance().getListener().onReceivePairCode(vin, pairCode);
        }

        @Override
        public final void onVinChanged(String vin) {
            ConnectGlobalDelegate.getInstance().getListener().onPairCompleted();
            ConnectGlobalDelegate.getInstance().getListener().onPairCompleted(vin);
        }

        @Override
        public final void onKeyLoaded(AuthSession session, String vin) {
            LogUtils.e(VehicleConnector.this, "enter ble connect success");
            // A disconnect requested during connecting takes effect here. The flag is cleared, BLE
            // is dropped, and the disconnect is reported as active, so no reconnect follows.
            if (VehicleConnector.this.isPendingDisconnect()) {
                LogUtils.e(VehicleConnector.this, "ble connect success, but pending disconnect flag is true, now execute ble disconnect");
                VehicleConnector.this.setPendingDisconnect(false);
                ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).disconnect();
                VehicleConnector.this.onDisconnected(true, new QuaririaException(0));
                return;
            }
            // With the handshake enabled, the debug and auth steps start from handshakeCallback on
            // success. Otherwise they start immediately.
            if (QuaririaSdkConfig.isEnableHandshakeProtocol()) {
                BizEventLog.log("开始信息交换");
                new HandshakeDispatcher().start(vin, session, VehicleConnector.this.handshakeCallback);
            } else {
                VehicleConnector.this.startVehicleDebug();
            }
            // Outside the connect() flow, the server key check runs on its own thread alongside
            // the rest of the chain.
            if (!VehicleConnector.this.isVinOnline(VehicleConnector.this.getVin())) {
                new Thread(new ConnectRunnable(VehicleConnector.this)).start();
            }
        }

        @Override
        public final void onStatusChanged(int code) {
            // Connect failure path. The active and pending flags are reset, and the failure is
            // posted to the main thread, where the notifier clears connected and connecting.
            LogUtils.d("VehicleConnector", "onBleConnectFail(),errorCode:" + code);
            VehicleConnector.this.setActive(false);
            VehicleConnector.this.setPendingDisconnect(false);
            QuaririaException quaririaException = new QuaririaException(code);
            LogUtils.i(VehicleConnector.this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(VehicleConnector.this, quaririaException));
        }

        @Override
        public final void onCodeReceived(String vin, int code) {
            // GATT disconnect. When the caller did not request it (active is false), it is handled
            // as a passive disconnect, which may lead to a reconnect.
            LogUtils.e("VehicleConnector", "enter gatt disconnect, isActive:" + VehicleConnector.this.active + ", gattStatus:" + code);
            VehicleConnector.this.setPendingDisconnect(false);
            if (!VehicleConnector.this.isActive()) {
                VehicleConnector.this.onDisconnected(false, new QuaririaException(0));
            }
            // Runs whether the disconnect was active or passive. A pending reconnectTask is woken,
            // then the scan timeout is cancelled and the bond receiver removed.
            if (VehicleConnector.this.reconnectTask != null) {
                VehicleConnector.this.reconnectTask.wakeWaiter();
            }
            ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).cancelTimeout();
            BleBroadcastReceiverManager.getInstance().unregisterBondReceiver();
        }

        @Override
        public final void onDeviceConnected(QuaririaBleDevice bleDevice) {
            // Both listener overloads receive the device; the second also gets the vin from
            // getVin().
            ConnectGlobalDelegate.getInstance().getListener().onReadBleDevice(bleDevice);
            ConnectGlobalDelegate.getInstance().getListener().onReadBleDevice(VehicleConnector.this.getVin(), bleDevice);
        }
    };
    /**
     * Entered after an RTC time sync. Success continues to authentication, and failure goes to
     * scheduleReconnect.
     */
    private final RtcManager.RtcCallback rtcCallback = new RtcManager.RtcCallback() {
        @Override
        public final void onRtcSet(String vin, long currentRTC) {
            // The connector's own vin, not the callback's, keys the stored sync time, and an empty
            // vin stores nothing. Example: for vin ABC, the current millis are stored as a string
            // under ABC_LastSetRtcTime.
            String vin2 = VehicleConnector.this.getVin();
            if (!TextUtils.isEmpty(vin2)) {
                SPHelper.getIns(InitBusiness.getContext()).setValue(vin2 + "_LastSetRtcTime", String.valueOf(System.currentTimeMillis()));
            }
            AnalyticsReporter.getInstance().markAuthStart();
            BizEventLog.log("开始检查钥匙有效期");
            // Non-owner keys authenticate through the vin's AESAuthHelper, with this connector as
            // callback. Owner keys go through checkIdentity with isActivate true.
            if (!KeyStateChecker.isOwner(VehicleConnector.this.vehicleProperty)) {
                BizEventLog.log("开始身份认证");
                ((AESAuthHelper) AuthRegistry.getInstance().get(vin)).writeAuth(TextUtils.isEmpty(VehicleConnector.this.getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(VehicleConnector.this.getVin())).getBleDevice(), vin, VehicleConnector.this);
            } else {
                VehicleConnector.this.checkIdentity(vin, true);
            }
        }

        @Override
        public final void onRtcError(QuaririaException quaririaException) {
            VehicleConnector.this.scheduleReconnect(quaririaException);
        }
    };
    /**
     * Used by startVerify. A verified random completes the connection directly through
     * onConnectSuccess.
     */
    private final BleResultCallback connectCallback = new BleResultCallback() {
        @Override
        public final void onResult(boolean success, QuaririaException quaririaException) {
            // The error code is read only on failure, so quaririaException may be null on success
            // but not on failure.
            AnalyticsReporter.getInstance().report("001014010", new AnalyticsValue().put("vehicle_id", VehicleConnector.this.getVin()).put("state", success ? "1" : "0").put("error_code", success ? "" : String.valueOf(quaririaException.getErrorCode())).put("time", Long.valueOf(AnalyticsReporter.getInstance().getElapsedTime())));
            if (success) {
                VehicleConnector.this.onConnectSuccess();
            } else {
                VehicleConnector.this.scheduleReconnect(quaririaException);
            }
        }
    };
    /**
     * Used by startAdvertiser after authentication. Only success continues to personalization; a
     * failure ends the chain with no further call.
     */
    private final BleResultCallback postConnectCallback = new BleResultCallback() {
        @Override
        public final void onResult(boolean success, QuaririaException quaririaException) {
            AnalyticsReporter.getInstance().report("001014010", new AnalyticsValue().put("vehicle_id", VehicleConnector.this.getVin()).put("state", success ? "1" : "0").put("error_code", success ? "" : String.valueOf(quaririaException.getErrorCode())).put("time", Long.valueOf(AnalyticsReporter.getInstance().getElapsedTime())));
            if (success) {
                BizEventLog.log("开始上传个性化设置");
                PersonalizeManager.getInstance().personalize(VehicleConnector.this.getVin(), VehicleConnector.this.personalizeCallback);
            }
        }
    };
    /**
     * Success and failure both report the outcome and then start calibration, so a personalization
     * failure does not stop the connection.
     */
    private final QuaririaCallback personalizeCallback = new QuaririaCallback() {
        @Override
        public final void onSuccess() {
            LogUtils.d("VehicleConnector", "个性化设置成功");
            BizEventLog.log("开始上传登录信息");
            AnalyticsReporter.getInstance().report("001998002", new AnalyticsValue().put("vehicle_id", VehicleConnector.this.getVin()).put("state", Integer.valueOf(1)).put("error_code", Integer.valueOf(0)).put("time", Long.valueOf(AnalyticsReporter.getInstance().getCallTime())));
            // Arguments evaluate left to right, so getVehicleProperty() creates the property if
            // needed before vehicleProperty.getVin() is read.
            new CalibrateDispatcher().dispatch(VehicleConnector.this.getVehicleProperty(), VehicleConnector.this.isVinOnline(VehicleConnector.this.vehicleProperty.getVin()), VehicleConnector.this.calibrateCallback);
        }

        @Override
        public final void onError(QuaririaException quaririaException) {
            LogUtils.d("VehicleConnector", "个性化设置失败:" + quaririaException.toString());
            AnalyticsReporter.getInstance().report("001998002", new AnalyticsValue().put("vehicle_id", VehicleConnector.this.getVin()).put("state", Integer.valueOf(0)).put("error_code", Integer.valueOf(quaririaException.getErrorCode())).put("time", Long.valueOf(AnalyticsReporter.getInstance().getCallTime())));
            new CalibrateDispatcher().dispatch(VehicleConnector.this.getVehicleProperty(), VehicleConnector.this.isVinOnline(VehicleConnector.this.vehicleProperty.getVin()), VehicleConnector.this.calibrateCallback);
        }
    };
    /**
     * A calibration failure is only logged; both outcomes continue to finishCalibrate.
     */
    private final QuaririaCallback calibrateCallback = new QuaririaCallback() {
        @Override
        public final void onSuccess() {
            LogUtils.i(this, "calibrate success");
            VehicleConnector.this.finishCalibrate();
        }

        @Override
        public final void onError(QuaririaException quaririaException) {
            LogUtils.i(this, "calibrate failure, but not callback connect failure");
            VehicleConnector.this.finishCalibrate();
        }
    };
    private final HandshakeDispatcher.HandshakeCallback handshakeCallback = new HandshakeDispatcher.HandshakeCallback() {
        @Override
        public final void onHandshakeResult(@NonNull AuthStatus status) {
            AnalyticsReporter.getInstance().getAuthTime();
            // Success moves on to the debug and authentication steps. Failure goes to
            // scheduleReconnect.
            if (status.getSuccess()) {
                VehicleSessionStore.getInstance().get(VehicleConnector.this.getVin());
                BizEventLog.log("开始设置车端日志开关");
                VehicleConnector.this.startVehicleDebug();
            } else {
                VehicleConnector.this.scheduleReconnect(status.getError());
            }
            // Ensures the property exists before its vin is read for the report below.
            if (VehicleConnector.this.vehicleProperty == null) {
                VehicleConnector.this.vehicleProperty = new QuaririaVehicleProperty();
            }
            // The error code and message come from status.getError(), which is read only when the
            // handshake failed.
            AnalyticsReporter.getInstance().report("001014005", new AnalyticsValue().put("vehicle_id", VehicleConnector.this.vehicleProperty.getVin()).put("state", status.getSuccess() ? "1" : "0").put("error_code", status.getSuccess() ? "" : Integer.valueOf(status.getError().getErrorCode())).put("msg", status.getSuccess() ? "信息交换成功" : status.getError().getErrorMsg()).put("time", Long.valueOf(AnalyticsReporter.getInstance().getAuthTime())));
        }
    };
    /**
     * Runs the authentication step. RTC sync comes first when RtcSyncChecker requires it.
     * Otherwise non-owner keys go straight to AES auth, and owner keys to checkIdentity with
     * isActivate false.
     */
    private final VehicleDebugger.DebugCallback debugCallback = new VehicleDebugger.DebugCallback() {
        @Override
        public final void onReauth() {
            LogUtils.i(this, "重认证模式，执行标准的认证流程");
            AnalyticsReporter.getInstance().markAuthStart();
            BizEventLog.log("开始身份认证");
            // After an RTC sync, the next branch runs in rtcCallback.onRtcSet, which does not
            // reset the auth helper and passes isActivate true for owners.
            if (RtcSyncChecker.needsRtcSync(VehicleConnector.this.getVin())) {
                new RtcManager().syncRtcTime(VehicleConnector.this.getVin(), TextUtils.isEmpty(VehicleConnector.this.getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(VehicleConnector.this.getVin())).getBleDevice(), VehicleConnector.this.rtcCallback);
            } else if (!KeyStateChecker.isOwner(VehicleConnector.this.vehicleProperty)) {
                ((AESAuthHelper) AuthRegistry.getInstance().get(VehicleConnector.this.getVin())).reset();
                ((AESAuthHelper) AuthRegistry.getInstance().get(VehicleConnector.this.getVin())).writeAuth(TextUtils.isEmpty(VehicleConnector.this.getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(VehicleConnector.this.getVin())).getBleDevice(), VehicleConnector.this.getVin(), VehicleConnector.this);
            } else {
                VehicleConnector.this.checkIdentity(VehicleConnector.this.getVin(), false);
            }
        }
    };

    public final ActivateCallback getCallback() {
        return this.callback;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    private boolean isConnecting() {
        return this.connecting;
    }

    public final boolean isAutoConnecting() {
        return this.autoConnecting.get();
    }

    /**
     * An empty vin or a missing entry reads as false. For example, a vin only ever passed to
     * connectVehicle has an entry of false.
     */
    private boolean isVinOnline(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return false;
        }
        if (this.vinOnlineMap.get(vin) == null) {
            return false;
        }
        return this.vinOnlineMap.get(vin).booleanValue();
    }

    /**
     * Returns the property's vin, or an empty string when it has none. If vehicleProperty is null,
     * an empty property is created first, so this method never returns null.
     */
    final String getVin() {
        if (this.vehicleProperty == null) {
            this.vehicleProperty = new QuaririaVehicleProperty();
        }
        if (this.vehicleProperty != null) {
            if (this.vehicleProperty == null) {
                this.vehicleProperty = new QuaririaVehicleProperty();
            }
            if (this.vehicleProperty.getVin() != null) {
                if (this.vehicleProperty == null) {
                    this.vehicleProperty = new QuaririaVehicleProperty();
                }
                return this.vehicleProperty.getVin();
            }
        }
        return "";
    }

    /**
     * Never returns null: a missing property is replaced by a new empty one, which is kept.
     */
    public final QuaririaVehicleProperty getVehicleProperty() {
        if (this.vehicleProperty == null) {
            this.vehicleProperty = new QuaririaVehicleProperty();
        }
        return this.vehicleProperty;
    }

    public final BleAdvertisingBusiness getBleManager() {
        return this.bleManager;
    }

    /**
     * The setters are synchronized, while the getters read the volatile fields directly.
     */
    private synchronized void setActive(boolean enable) {
        this.active = enable;
    }

    private boolean isActive() {
        return this.active;
    }

    private synchronized void setPendingDisconnect(boolean enable) {
        this.pendingDisconnect = enable;
    }

    private boolean isPendingDisconnect() {
        return this.pendingDisconnect;
    }

    /**
     * Entry point that carries an ActivateCallback. It marks the vin online, turns off
     * auto-connect and infinite retry, and skips connectVehicle's checks, returning doConnect's
     * result.
     */
    public final int connect(QuaririaVehicleProperty property, ActivateCallback callback) {
        this.callback = callback;
        String vin = property.getVin();
        if (!TextUtils.isEmpty(vin)) {
            this.vinOnlineMap.put(vin, true);
        }
        this.autoConnecting.set(false);
        ReconnectRules.getInstance().setInfiniteRetry(property.getVin(), false);
        return doConnect(property);
    }

    /**
     * Validates state and configuration before connecting. It returns 1 when rejected and 0 when
     * the attempt has started; later failures arrive through ConnectFailNotifier. Checks run in
     * order and the first one to fail wins: pending disconnect (3001), not initialised (1010),
     * already connecting (nothing posted), missing name prefix (6301), unset name type (6302), a
     * security check error, then a missing property or vin (3000).
     */
    public final int connectVehicle(QuaririaVehicleProperty property) {
        LogUtils.i(this, "enter connect vehicle");
        if (isPendingDisconnect()) {
            LogUtils.i(this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(this, new QuaririaException(3001)));
            return 1;
        }
        if (!InitBusiness.isInitialized()) {
            LogUtils.i(this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(this, new QuaririaException(1010)));
            return 1;
        }
        if (isConnecting()) {
            LogUtils.i(this, "now is connecting");
            return 1;
        }
        int i = 0;
        if (TextUtils.isEmpty(SDKConfigManager.getBlePeripheralPrefix())) {
            LogUtils.e("VehicleConnector", "未设置车辆蓝牙设备名称前缀");
            i = 6301;
        } else if (SDKConfigManager.getBleNameType() == 0) {
            LogUtils.e("VehicleConnector", "未设置蓝牙设备名称的类型");
            i = 6302;
        }
        if (i != 0) {
            LogUtils.i(this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(this, new QuaririaException(i)));
            return 1;
        }
        QuaririaException check = new SecurityInitChecker().getChecker().getStatus().getInfo().check(InitBusiness.getContext());
        if (check != null) {
            LogUtils.i(this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(this, check));
            return 1;
        }
        if (property == null || TextUtils.isEmpty(property.getVin())) {
            LogUtils.i(this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(this, new QuaririaException(3000)));
            return 1;
        }
        AnalyticsReporter.getInstance().markConnectStart();
        String vin = property.getVin();
        if (!TextUtils.isEmpty(vin)) {
            // Marks this vin as outside the connect() flow, so doConnect takes the offline path.
            this.vinOnlineMap.put(vin, false);
        }
        this.autoConnecting.set(false);
        ReconnectRules.getInstance().setInfiniteRetry(property.getVin(), false);
        // Name types 2 and 4 need a Bluetooth id; when the property has none, it is fetched first.
        // connecting is set early so a second call during the fetch is rejected. On success the id
        // is read from the value stored for this vin and doConnect runs from the callback. On
        // error the failure is posted and the notifier clears connecting.
        if ((SDKConfigManager.getBleNameType() == 2 || SDKConfigManager.getBleNameType() == 4) && TextUtils.isEmpty(property.getBleId())) {
            this.connecting = true;
            DeviceInfoReporter.fetchBleId(property.getVin(), new QuaririaCallback() {
                @Override
                public final void onError(QuaririaException exception) {
                    LogUtils.i(VehicleConnector.this, "enter vehicle connect fail");
                    MainHandler.getInstance().post(new ConnectFailNotifier(VehicleConnector.this, exception));
                }

                @Override
                public final void onSuccess() {
                    property.setBleId(SPHelper.getIns(InitBusiness.getContext()).getValue("KEY_LOCAL_MAC_ADDRESS_PRE" + property.getVin()));
                    VehicleConnector.this.doConnect(property);
                }
            });
            return 0;
        }
        doConnect(property);
        return 0;
    }

    /**
     * Used for reconnects from onDisconnected. Unlike the other two entry points, it skips
     * validation and leaves infinite retry unchanged, and it returns silently while a connect is
     * in progress.
     */
    public final void autoConnectVehicle(@NonNull QuaririaVehicleProperty property) {
        DLog.d("VehicleConnector", "autoConnectVehicle : " + DKString.captchaString(property.getVin()));
        if (isConnecting()) {
            return;
        }
        this.autoConnecting.set(true);
        String vin = property.getVin();
        if (!TextUtils.isEmpty(vin)) {
            this.vinOnlineMap.put(vin, false);
        }
        doConnect(property);
    }

    /**
     * Common path for all three entry points. It records the start time, applies the vehicle
     * model's config, and stores the property. If already connected, it only reports success
     * again. Otherwise it starts tracking, resets the auth helper, runs the loader, and branches
     * on isVinOnline. It returns 0 on every path that returns.
     */
    private int doConnect(QuaririaVehicleProperty property) {
        this.connectStartTime = System.currentTimeMillis();
        LogUtils.d("VehicleConnector", "开始连接车辆: ", property.getDescription());
        ConfigJsonManager.updateConfig(property.getVehicleModel());
        VehicleModelHelper.saveVehicleModel(property.getVin(), property.getVehicleModel());
        // The property is replaced even when the vehicle is already connected.
        this.vehicleProperty = property;
        if (isConnected()) {
            LogUtils.e("VehicleConnector", "车辆已经连接，又调用连接");
            onConnectSuccess();
            return 0;
        }
        // Clears active so a GATT disconnect during this attempt counts as passive.
        setActive(false);
        this.connecting = true;
        String vin = property.getVin();
        String bleId = property.getBleId();
        // Analytics use the Bluetooth id, or the vin when the id is empty.
        AnalyticsOps.addSdkExtParam("ble_mac", TextUtils.isEmpty(bleId) ? vin : bleId);
        ConnectStateTracker.start(InitBusiness.getContext(), vin);
        VehicleModelHelper.loadVehicleModel(vin);
        SPHelper.getIns(InitBusiness.getContext()).setVinNO(vin);
        ((AESAuthHelper) AuthRegistry.getInstance().get(vin)).reset();
        // The loader class is resolved through the class decoder and its method is looked up by name.
        Object loader;
        try {
            char c = (char) Color.blue(0);
            int i = (ViewConfiguration.getJumpTapTimeout() >> 16) + 478;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            loader = ((Class<?>) ClassDecoder.decode(c, i, 27 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)))
                    .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
        } catch (Throwable e) {
            // A throwable with a cause is unwrapped and the cause is rethrown unchecked; otherwise
            // the throwable itself is rethrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        // Same context fallback as ConnectRunnable: ContextCache is prepared and used when
        // InitBusiness has none.
        Context context = InitBusiness.getContext();
        if (context == null) {
            ContextCache.prepare();
            context = ContextCache.getContext();
        }
        try {
            // Arguments in parameter order: the context, then a null load callback.
            Object[] args = new Object[2];
            args[1] = null;
            args[0] = context;
            ((Class<?>) ClassDecoder.decode((char) View.MeasureSpec.makeMeasureSpec(0, 0), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 478, 26 - Color.red(0)))
                    .getMethod("O00000o", Context.class, DktaLoader.LoadCallback.class).invoke(loader, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        // In the connect() flow, the local key must be valid before scanning, or 2017 is posted.
        // Other flows go through connectOffline, which may consult the server first.
        if (isVinOnline(vin)) {
            if (DigitalKeyManager.isKeyValid(property)) {
                initBleConnection(property);
            } else {
                LogUtils.i(this, "enter vehicle connect fail");
                MainHandler.getInstance().post(new ConnectFailNotifier(this, QuaririaException.get(2017, "激活钥匙不存在")));
            }
            return 0;
        }
        LogUtils.i(this, "connect vehicle by offline");
        connectOffline();
        return 0;
    }

    /**
     * Code 0 from checkKeyValidityCode scans with the local key. Code 1 deletes the stored vehicle
     * key and then checks online. Any other non-zero code checks online without deleting.
     */
    private void connectOffline() {
        int checkKeyValidityCode = DigitalKeyManager.checkKeyValidityCode(this.vehicleProperty);
        if (checkKeyValidityCode == 0) {
            if (this.vehicleProperty == null) {
                this.vehicleProperty = new QuaririaVehicleProperty();
            }
            initBleConnection(this.vehicleProperty);
        } else {
            if (checkKeyValidityCode == 1) {
                DKTAHelper dKTAHelper = DKTAHelper.getInstance();
                String vin = getVin();
                if (this.vehicleProperty == null) {
                    this.vehicleProperty = new QuaririaVehicleProperty();
                }
                dKTAHelper.deleteVehicle(vin, KeyStateChecker.isOwner(this.vehicleProperty));
            }
            checkOnlineKeyAndDownload();
        }
    }

    /**
     * Without a network, the attempt fails with 4000 and infinite retry is turned off. Otherwise
     * KeyCheckRunnable queries the server on a new thread.
     */
    private void checkOnlineKeyAndDownload() {
        LogUtils.i(this, "local key can not use, now execute online check and download key");
        if (!NetTool.isNetOK(InitProvider.getAppContext())) {
            ReconnectRules.getInstance().setInfiniteRetry(getVin(), false);
            QuaririaException quaririaException = QuaririaException.get(4000);
            LogUtils.i(this, "enter vehicle connect fail");
            MainHandler.getInstance().post(new ConnectFailNotifier(this, quaririaException));
            return;
        }
        new Thread(new KeyCheckRunnable(this)).start();
    }

    /**
     * Starts the Bluetooth side: it resolves the id, initialises BleBizConnector with the cached
     * context, binds the vin's session, installs bleCallback, and starts scanning. The next step
     * arrives in bleCallback.
     */
    void initBleConnection(QuaririaVehicleProperty property) {
        String vin = property.getVin();
        String resolveBleId = resolveBleId(property.getBleId(), vin);
        BleBroadcastDispatcher.getInstance().get(vin);
        ContextCache.prepare();
        BleBizConnector.init(ContextCache.getContext());
        ((BleClient) BleSessionMultiton.getInstance().get(vin)).bind(vin);
        ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).setStoneConnector(this.bleCallback);
        ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).startScan(resolveBleId, vin);
        BleBroadcastReceiverManager.getInstance().registerBleSwitchReceiver();
    }

    /**
     * Deletes the stored vehicle key for the current vin, passing whether the property is an owner
     * key. The BLE link and the connection flags are left as they are.
     */
    void disconnectForInvalidKey(int errorCode) {
        LogUtils.i(this, "server key is invalid, now disconnect, the key state is ".concat(String.valueOf(errorCode)));
        DKTAHelper dKTAHelper = DKTAHelper.getInstance();
        String vin = getVin();
        if (this.vehicleProperty == null) {
            this.vehicleProperty = new QuaririaVehicleProperty();
        }
        dKTAHelper.deleteVehicle(vin, KeyStateChecker.isOwner(this.vehicleProperty));
    }

    /**
     * Ends a connection attempt after a server check. It turns off infinite retry for the vin and
     * posts the code as a failure.
     */
    void cancelForInvalidServerKey(int errorCode) {
        LogUtils.i(this, "server key invalid, cancel auto connect");
        ReconnectRules.getInstance().setInfiniteRetry(getVin(), false);
        QuaririaException quaririaException = new QuaririaException(errorCode);
        LogUtils.i(this, "enter vehicle connect fail");
        MainHandler.getInstance().post(new ConnectFailNotifier(this, quaririaException));
    }

    /**
     * Returns 1 for an empty or different vin, 3001 while connecting to this vin, and 0 when
     * connected to it. Example: when connected to vin A, checkConnectState(B) gives 1 and
     * checkConnectState(A) gives 0.
     */
    public final int checkConnectState(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return 1;
        }
        if (vin.equals(getVin()) && isConnecting()) {
            return 3001;
        }
        return (!vin.equals(getVin()) || !isConnected()) ? 1 : 0;
    }

    /**
     * The status is stored even when reporting is disabled; only the listener notification depends
     * on the setting.
     */
    public final void onReceiveVehicleStatus(String vin, byte[] bytes) {
        VehicleStatusStore.getInstance().saveStatus(vin, bytes);
        if (!SDKConfigManager.isEnableVehicleStatus()) {
            return;
        }
        MainHandler.getInstance().post(new VehicleStatusNotifier(bytes, vin));
    }

    public final void onReceivePilotedParking(String vin, byte[] bytes) {
        MainHandler.getInstance().post(new PilotedParkingNotifier(bytes, vin));
    }

    /**
     * False for an empty vin or any vin other than the current one.
     */
    final boolean isVehicleConnected(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return false;
        }
        return vin.equals(getVin()) && isConnected();
    }

    /**
     * Caller-requested disconnect, which always returns 0. active is set first so the later GATT
     * callback skips onDisconnected. When connected or GATT-connected, tracking stops, BLE
     * disconnects, and onDisconnected runs as active, so no reconnect follows. While still
     * connecting, the request waits in pendingDisconnect until onKeyLoaded. Otherwise nothing
     * happens.
     */
    public final int disconnectVehicle(String vin) {
        LogUtils.d("VehicleConnector", "主动断开车辆", DKString.captchaString(vin));
        setActive(true);
        boolean isGattConnected = ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).isGattConnected();
        if (isConnected() || isGattConnected) {
            ConnectStateTracker.stop(InitBusiness.getContext(), vin);
            ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).disconnect();
            onDisconnected(true, new QuaririaException(0));
        } else if (isConnecting()) {
            LogUtils.e(this, "disconnect vehicle when ble gatt is connecting");
            setPendingDisconnect(true);
        } else {
            LogUtils.i(this, "app error disconnect");
        }
        return 0;
    }

    /**
     * Drops BLE and clears both flags without calling onDisconnected, so no listener is told and
     * no reconnect is tried. active is set so the GATT callback does not treat the drop as
     * passive.
     */
    public final void disconnectAndReset(String vin) {
        setActive(true);
        ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(vin)).disconnect();
        this.connected = false;
        this.connecting = false;
    }

    /**
     * Does nothing when the security verify returns an error. Otherwise it disconnects any current
     * connection and restores key data through KeyManager, using the cached suffix and the vin.
     */
    public final void resumeConnection() {
        if (new SecurityInitChecker().getChecker().verify(InitBusiness.getContext()) != null) {
            return;
        }
        if (isConnected()) {
            disconnectVehicle(getVin());
        }
        KeyManager.restore(InitBusiness.getContext(), AuthCache.getInstance().getSuffix(), getVin());
    }

    /**
     * callback is connectCallback or postConnectCallback. With multi-peripheral multi-connect, the
     * random data is verified first and the advertising business starts from that callback;
     * otherwise it starts at once.
     */
    private void verifyRandom(final BleResultCallback callback) {
        AnalyticsReporter.getInstance().markRandomStart();
        if (SDKConfigManager.isMultiPeripheralMultiConnect()) {
            MultiConnectManger.getInstance().get(getVin()).verifyRandomData(getVin(), new MultiConnect.GetRandomCallback() {
                @Override
                public final void onGetRandomResult() {
                    VehicleConnector.this.bleManager.start(VehicleConnector.this.getVin(), callback);
                }
            });
        } else {
            this.bleManager.start(getVin(), callback);
        }
    }

    /**
     * When vehicle debug is off, onReauth is called directly so authentication still follows.
     */
    private void startVehicleDebug() {
        if (SDKConfigManager.isEnableVehicleDebug()) {
            VehicleDebugger.getInstance().start(getVin(), SDKConfigManager.getVehicleDebugLogLevel(), this.debugCallback);
        } else {
            VehicleDebugger.DebugCallback debug = this.debugCallback;
            new QuaririaException();
            debug.onReauth();
        }
    }

    /**
     * The error callbacks all go to scheduleReconnect, which keeps at most one pending failure
     * report.
     */
    @Override
    public final void onConnectError(QuaririaException exception) {
        scheduleReconnect(exception);
    }

    /**
     * The key-validity and retry callbacks each restart at RTC sync, which continues in
     * rtcCallback.
     */
    @Override
    public final void checkKeyValidity(String vin) {
        new RtcManager().syncRtcTime(vin, TextUtils.isEmpty(getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(getVin())).getBleDevice(), this.rtcCallback);
    }

    /**
     * startVerify uses connectCallback, which completes the connection directly.
     */
    @Override
    public final void startVerify() {
        verifyRandom(this.connectCallback);
    }

    @Override
    public final void onDisconnectError(QuaririaException exception) {
        scheduleReconnect(exception);
    }

    @Override
    public final void checkKeyValidityById(String vin) {
        new RtcManager().syncRtcTime(vin, TextUtils.isEmpty(getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(getVin())).getBleDevice(), this.rtcCallback);
    }

    /**
     * A remote key update and a completed auth both continue at startAdvertiser.
     */
    @Override
    public final void onRemoteKeyUpdate(String vin) {
        startAdvertiser(vin);
    }

    @Override
    public final void onRetry(String vin) {
        new RtcManager().syncRtcTime(vin, TextUtils.isEmpty(getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(getVin())).getBleDevice(), this.rtcCallback);
    }

    @Override
    public final void onFailure(QuaririaException exception) {
        scheduleReconnect(exception);
    }

    @Override
    public final void onAuthComplete(String vin) {
        startAdvertiser(vin);
    }

    /**
     * The connect() flow authenticates with ConnectAuthBuilder and other flows with
     * ConnectAuthActuator; both report back to this connector. The device passed is null when the
     * vin is empty.
     */
    private void checkIdentity(String vin, boolean isActivate) {
        if (isVinOnline(vin)) {
            new ConnectAuthBuilder().configure(this.vehicleProperty, isActivate).setCallback(this).start(TextUtils.isEmpty(getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(getVin())).getBleDevice());
        } else {
            new ConnectAuthActuator().configure(this.vehicleProperty, isActivate).setCallback(this).authenticate(TextUtils.isEmpty(getVin()) ? null : ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(getVin())).getBleDevice());
        }
    }

    /**
     * Outside the connect() flow, the connection is reported successful here, before
     * personalization and calibration; in that flow, success waits for finishCalibrate. A shared
     * key then starts an offline usage session. The current time is stored under the key id, and
     * random verification starts with postConnectCallback.
     */
    private void startAdvertiser(String vin) {
        if (!isVinOnline(vin)) {
            onConnectSuccess();
        }
        if (DigitalKeyManager.isSharedKeyType(getVin())) {
            OfflineUsageCache.forVin(getVin()).startSession();
        }
        BizEventLog.log("start advertiser");
        VehicleSessionStore.getInstance().get(vin);
        SPHelper.getIns(InitBusiness.getContext()).setValue(DKTAHelper.getInstance().getKeyId(vin), String.valueOf(System.currentTimeMillis()));
        verifyRandom(this.postConnectCallback);
    }

    /**
     * Handles both kinds of disconnect. The flags are cleared and the disconnect is reported
     * first. While activating, 4009 goes to the activation callback and everything else is
     * skipped. Otherwise listeners are told, the registry and parking are updated, the stored
     * status is emptied, and the state is set to 0.
     */
    private void onDisconnected(boolean isActiveDisconnect, QuaririaException ex) {
        this.connecting = false;
        this.connected = false;
        final String vin = getVin();
        AnalyticsReporter.getInstance().reportEvent("001008002", new AnalyticsValue().put("vehicle_id", vin).put("state", "1").put("error_code", ErrorCodes.SUCCESS).put("msg", "车辆断开连接成功").put("connect_id", AnalyticsReporter.getInstance().getConnectId()));
        // Uses the connector registered for the vin, which need not be this instance.
        if (((VehicleConnector) BusinessRegistry.getInstance().get(vin)).callback != null && ((VehicleActivator) BusinessTaskRegistry.getInstance().get(vin)).isActivating()) {
            ((VehicleConnector) BusinessRegistry.getInstance().get(vin)).callback.onError(new QuaririaException(4009));
            return;
        }
        ConnectGlobalDelegate.getInstance().getListener().onDisconnect(vin);
        ConnectGlobalDelegate.getInstance().getListener().onDisconnect(vin, ex);
        BusinessRegistry.getInstance().refresh();
        ParkingBleManager.getInstance().onVehicleDisconnect(getVin());
        // An active disconnect turns off infinite retry and restores the registry; a passive one
        // goes to DisconnectHandler.
        if (isActiveDisconnect) {
            ReconnectRules.getInstance().setInfiniteRetry(vin, false);
            BusinessRegistry.getInstance().restore();
        } else {
            new DisconnectHandler().handle(vin);
        }
        VehicleStatusStore.getInstance().saveStatus(vin, new byte[0]);
        ConnectStatusStore.setState(InitBusiness.getContext(), 0);
        boolean isBleNotEnable = BleTool.isBleNotEnable(InitBusiness.getContext());
        // A reconnect follows only a passive disconnect with Bluetooth on and a retry granted by
        // ReconnectRules.consumeRetry. It runs through autoConnectVehicle with the kept property.
        if (isActiveDisconnect || isBleNotEnable) {
            DLog.d("VehicleConnector", "主动断开连接，不进行重连：" + isActiveDisconnect + " " + isBleNotEnable);
        } else if (ReconnectRules.getInstance().consumeRetry(vin)) {
            if (this.vehicleProperty == null) {
                this.vehicleProperty = new QuaririaVehicleProperty();
            }
            autoConnectVehicle(this.vehicleProperty);
        } else {
            DLog.d("VehicleConnector", "ReconnectRules判定不满足重连条件");
        }
    }

    /**
     * Marks the vin connected. While activating, only the ActivateCallback is told and the method
     * returns, skipping the global listener, infinite retry and the status store. Otherwise
     * infinite retry is turned on, so a later passive disconnect can reconnect.
     */
    private void onConnectSuccess() {
        LogUtils.e(this, "enter vehicle connect success");
        AnalyticsReporter.getInstance().markConnected(getVin());
        this.connected = true;
        this.connecting = false;
        BusinessRegistry.getInstance().register();
        if (this.callback != null && ((VehicleActivator) BusinessTaskRegistry.getInstance().get(getVin())).isActivating()) {
            this.callback.onSuccess();
            return;
        }
        ConnectGlobalDelegate.getInstance().getListener().onConnected(getVin());
        ReconnectRules.getInstance().setInfiniteRetry(getVin(), true);
        ConnectStateTracker.markConnected(InitBusiness.getContext(), getVin());
        ConnectStatusStore.setState(InitBusiness.getContext(), 1);
        ConnectStatusStore.setVin(InitBusiness.getContext(), getVin());
        BusinessRegistry.getInstance().refresh();
        // Milliseconds since doConnect. For example, a start at 10000 and success at 12500 logs
        // 2500.
        long currentTimeMillis = System.currentTimeMillis() - this.connectStartTime;
        DKTAHelper dKTAHelper = DKTAHelper.getInstance();
        if (this.vehicleProperty == null) {
            this.vehicleProperty = new QuaririaVehicleProperty();
        }
        String keyIdFromProperty = dKTAHelper.getKeyIdFromProperty(this.vehicleProperty);
        AresLog.logConnectSuccess(getVin(), keyIdFromProperty, currentTimeMillis);
    }

    /**
     * Reached after calibration either way. A stored key slot is sent to the vehicle as three
     * bytes, the last being the slot number. In the connect() flow, the connection is then
     * reported successful.
     */
    private void finishCalibrate() {
        AnalyticsReporter.getInstance().markUpload(getVin());
        String keySlotNo = getKeySlotNo();
        if (getVin() != null && !TextUtils.isEmpty(keySlotNo)) {
            LogUtils.d("VehicleConnector", "upload slot no:".concat(String.valueOf(keySlotNo)));
            QuaririaVehicleCustomData quaririaVehicleCustomData = new QuaririaVehicleCustomData();
            quaririaVehicleCustomData.setCipher(false);
            quaririaVehicleCustomData.setVin(getVin());
            // The slot string must parse as an integer, or parseInt throws. The byte cast keeps
            // the low eight bits, so slot 3 gives {6, 1, 3} and slot 200 ends in -56.
            quaririaVehicleCustomData.setCustomData(new byte[]{6, 1, (byte) Integer.parseInt(keySlotNo)});
            new CustomDataSender().send(quaririaVehicleCustomData, new VehicleCustomDataUploadListener());
        }
        if (isVinOnline(getVin())) {
            LogUtils.i(this, "activate connect success");
            onConnectSuccess();
        }
    }

    /**
     * The stored slot is keyed by the vin followed by the AuthCache suffix for the context.
     */
    private String getKeySlotNo() {
        return SPHelper.getIns(InitBusiness.getContext()).getKeySlotNo(getVin() + AuthCache.getInstance().forContext(InitBusiness.getContext()).getSuffix());
    }

    /**
     * Fills an empty Bluetooth id only for name type 2. A non-owner key takes the MAC from
     * DKTAHelper; an owner key takes the value stored under KEY_LOCAL_MAC_ADDRESS_PRE plus the
     * vin. Owner status is read from the connector registered for the vin. The result, which may
     * still be empty, is written back to this property.
     */
    private String resolveBleId(String bleId, String vin) {
        if (TextUtils.isEmpty(bleId)) {
            VehicleConnector vehicleConnector = (VehicleConnector) BusinessRegistry.getInstance().get(vin);
            if (vehicleConnector.vehicleProperty == null) {
                vehicleConnector.vehicleProperty = new QuaririaVehicleProperty();
            }
            if (!KeyStateChecker.isOwner(vehicleConnector.vehicleProperty) && SDKConfigManager.getBleNameType() == 2) {
                bleId = DKTAHelper.getInstance().getBleMac(vin);
            }
        }
        if (TextUtils.isEmpty(bleId)) {
            VehicleConnector vehicleConnector2 = (VehicleConnector) BusinessRegistry.getInstance().get(vin);
            if (vehicleConnector2.vehicleProperty == null) {
                vehicleConnector2.vehicleProperty = new QuaririaVehicleProperty();
            }
            if (KeyStateChecker.isOwner(vehicleConnector2.vehicleProperty) && SDKConfigManager.getBleNameType() == 2) {
                bleId = SPHelper.getIns(InitBusiness.getContext()).getValue("KEY_LOCAL_MAC_ADDRESS_PRE" + vin);
            }
        }
        if (this.vehicleProperty != null) {
            this.vehicleProperty.setBleId(bleId);
        }
        return bleId;
    }

    /**
     * At most one failure report is scheduled at a time, and errors that arrive while one is
     * pending are dropped. BLE is disconnected at once. When the TimedCallbackThread's wait is
     * done, the task is cleared and the first error is posted as a connect failure.
     */
    private void scheduleReconnect(final QuaririaException error) {
        if (this.reconnectTask != null) {
            return;
        }
        ((BleBizConnector) BleBroadcastDispatcher.getInstance().get(getVin())).disconnect();
        this.reconnectTask = new TimedCallbackThread();
        this.reconnectTask.setListener(new TimedCallbackThread.WaitListener() {
            @Override
            public final void onWaitDone() {
                VehicleConnector.this.reconnectTask = null;
                LogUtils.i(VehicleConnector.this, "enter vehicle connect fail");
                MainHandler.getInstance().post(new ConnectFailNotifier(VehicleConnector.this, error));
            }
        });
        this.reconnectTask.start();
    }

    /**
     * Throws any throwable unchecked: the cast to T is erased, so checked exceptions pass without
     * being declared. It always throws; the return type only lets callers write throw rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
