/*
 * Runs one vehicle activation from request to result. doActivate runs the preflight checks.
 * downloadActivateKey then gets certificates or a temporary key, or, for activate type 1, goes
 * straight to the final request. connectForActivate opens the vehicle link, and the main-thread
 * handler starts a bind exchange that alternates between the car (bind-activate, bind-verify) and
 * the server (auth, activate), each step handing off through a BleBinder.Callback. The activating
 * flag blocks overlapping runs: it is set once the checks pass and cleared only by
 * activateCallback or release, and every failure after that point goes through onActivateFailed
 * into activateCallback.
 */
package com.quariria.key.business.activate;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.shield.runtime.core.loader.ClassLoaderHelper;
import com.quariria.SdkDefaults;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.send.BleBindActivateRequest;
import com.quariria.key.ble.bean.send.BleBindVerifyRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.business.DeviceInfoReporter;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.business.digitalkey.ResultCallback;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.cert.CertDownloader;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActAuthRequest;
import com.quariria.key.components.implementation.http.request.StateCheckRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multiton.Multiton;
import com.quariria.key.protect.security.SecurityCheck;
import com.quariria.key.tools.NetTool;

/**
 * 车辆激活实现类
 */
public final class VehicleActivator {

    private static final String TAG = "VehicleActivator";
    /**
     * The handler acts only on messages with this what code, so cancelActivateTimeout can find and
     * drop a pending bind step by the same code.
     */
    private static final int MSG_ACTIVATE = 2050;

    /**
     * Given to the registry's connect in connectForActivate; its success either ends the run at
     * once (when needsKeyDownload holds) or schedules the bind step on the handler.
     */
    ActivateCallback connectCallback;
    /**
     * Vehicle of the current run, stored by doActivate after its checks; until then it stays null,
     * so the callbacks fall back to an empty VIN.
     */
    QuaririaVehicleProperty vehicleProperty;
    private Handler handler;
    /**
     * True from the point doActivate passes its checks until activateCallback runs or release is
     * called; activateVehicle rejects new runs with 3001 while it is set.
     */
    private boolean activating = false;

    /**
     * Holds the caller's result callback and the enabled-state callback so later asynchronous
     * steps can reach them.
     */
    final ActivateCallbacks callbacks = new ActivateCallbacks();
    final BleBinder bleBinder = new BleBinder();
    /**
     * The single exit of a run: it clears activating, passes the VIN to the caller's callback and
     * reports event 001001001 with state 1 or 0.
     */
    QuaririaCallback activateCallback;

    public VehicleActivator() {
        connectCallback = new ActivateCallback() {
            @Override
            public void onSuccess() {
                // When the vehicle still needs a key download, the link is dropped and the run is
                // reported as successful without the bind exchange.
                if (KeyStateChecker.needsKeyDownload(vehicleProperty)) {
                    BusinessRegistry.getRegistry().get(vehicleProperty.getVin())
                            .disconnectAndReset(vehicleProperty.getVin());
                    activateCallback.onSuccess();
                    return;
                }
                long delayTime = 0;
                // Location type 3 waits 1500 ms before the bind step; any other type, e.g. 2,
                // posts it with delay 0.
                if (3 == SDKConfigManager.getBleLocationType()) {
                    delayTime = 1500;
                }
                handler.sendEmptyMessageDelayed(MSG_ACTIVATE, delayTime);
            }

            @Override
            public void onError(QuaririaException error) {
                onActivateFailed(error);
            }
        };
        // Bound to the main looper, so the bind request is always sent from the main thread,
        // whatever thread the connect callback arrives on.
        handler =
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == MSG_ACTIVATE) {
                            final String vin =
                                    vehicleProperty != null ? vehicleProperty.getVin() : "";
                            LogUtils.d(TAG, "writeBindActivateData() " );
                            BleBinder.Callback bleCallback =
                                    new BleBinder.Callback() {

                                        @Override
                                        public void onAuthData(boolean isSuccess, String authData) {
                                            // Reports the outcome of the car's first bind command;
                                            // a failure carries code 1026.
                                            AnalyticsReporter.getInstance()
                                                    .report(
                                                            "001014013",
                                                            vin,
                                                            isSuccess ? "1" : "0",
                                                            isSuccess ? "" : "1026",
                                                            isSuccess
                                                                    ? "激活车辆第一步，绑定车辆第一条指令成功"
                                                                    : "激活车辆第一步，绑定车辆指令，车端执行失败");
                                            if (isSuccess) {
                                                LogUtils.i(VehicleActivator.this, "把激活数据发往云端认证! " + authData);
                                                // Only in debug configurations, an auth string
                                                // longer than 8 characters has its first 8
                                                // characters replaced by a fixed prefix before
                                                // upload; shorter strings pass unchanged.
                                                if (SdkDefaults.debugMode
                                                        || SDKConfigManager.isSupportDebug()) {
                                                    if (authData.length() > 8) {
                                                        authData =
                                                                "F5065A3C" + authData.substring(8);
                                                    }
                                                }
                                                // On success the car's auth data goes on to the
                                                // server step.
                                                onVehicleAuth(vin, authData);
                                            } else {
                                                // On failure the link is dropped before the run
                                                // fails with 1026, so no half-bound connection is
                                                // left open.
                                                BusinessRegistry.getRegistry()
                                                        .get(vin)
                                                        .disconnectAndReset(vin);
                                                onActivateFailed(new QuaririaException(1026));
                                            }
                                        }
                                    };
                            // The request carries the VIN and the phone of the user held in the
                            // auth cache.
                            BleBindActivateRequest request = new BleBindActivateRequest();
                            request.setVin(vin);
                            request.setPhone(
                                    AuthCache.getInstance()
                                            .getUserInfo(InitBusiness.getContext())
                                            .getPhone());
                            BleClient bleClient =
                                    (BleClient) BleSessionMultiton.getInstance().get(vin);
                            Multiton connections = BleBroadcastDispatcher.getInstance();
                            // The target device is null when the VIN is empty; otherwise it is
                            // looked up by VIN in the broadcast dispatcher. The response and error
                            // listeners both wrap the same bleCallback.
                            bleClient.send(
                                    TextUtils.isEmpty(vin)
                                            ? null
                                            : ((BleBizConnector) connections.get(vin)).getBleDevice(),
                                    request,
                                    new BindActivateResponseListener(bleCallback),
                                    new BindActivateErrorListener(bleCallback));
                        }
                    }
                };
        activateCallback =
                new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        // The flag is cleared before the caller is notified, so the caller may
                        // start a new activation from inside its callback.
                        activating = false;
                        callbacks.getCallback()
                                .onSuccess(vehicleProperty != null ? vehicleProperty.getVin() : "");
                        AnalyticsReporter.getInstance()
                                .report(
                                        "001001001",
                                        new AnalyticsValue()
                                                .put(
                                                        "vehicle_id",
                                                        vehicleProperty != null
                                                                ? vehicleProperty.getVin()
                                                                : "")
                                                .put("state", "1"));
                    }

                    @Override
                    public void onError(QuaririaException error) {
                        // Same order as onSuccess: the flag is cleared first, then the caller gets
                        // the VIN and error, then the error code is added to the analytics event.
                        activating = false;
                        callbacks
                                .getCallback()
                                .onError(
                                        vehicleProperty != null ? vehicleProperty.getVin() : "",
                                        error);
                        AnalyticsReporter.getInstance()
                                .report(
                                        "001001001",
                                        new AnalyticsValue()
                                                .put(
                                                        "vehicle_id",
                                                        vehicleProperty != null
                                                                ? vehicleProperty.getVin()
                                                                : "")
                                                .put("state", "0")
                                                .put(
                                                        "error_code",
                                                        String.valueOf(error.getErrorCode())));
                    }
                };
    }

    public boolean isActivating() {
        return activating;
    }

    /**
     * The car's link is gone: a pending bind step is dropped and no activation is running.
     */
    public void release() {
        // Dropping any queued MSG_ACTIVATE keeps a delayed bind request from going to a car whose
        // link is gone. The caller's callback is not notified.
        cancelActivateTimeout();
        activating = false;
    }

    /**
     * Removes a pending MSG_ACTIVATE if one is queued and does nothing otherwise; it neither
     * clears activating nor reports anything.
     */
    public void cancelActivateTimeout() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_ACTIVATE)) {
            handler.removeMessages(MSG_ACTIVATE);
        }
    }

    /**
     * Checks whether the key for a VIN is enabled. The order is the security checks, then an
     * offline answer from the local key state, then a server query; each path ends in the stored
     * enabled-state callback.
     */
    public void checkKeyEnabledState(
            final String vin, QuaririaKeyEnabledStateCallback enabledStateCallback) {
        // A null callback is rejected by exception, because there would be nowhere to send the
        // result.
        if (enabledStateCallback == null) {
            throw new IllegalArgumentException("You must set enabledStateCallback");
        }
        callbacks.setEnabledStateCallback(enabledStateCallback);
        BleBinder.Callback enabledCallback =
                new BleBinder.Callback() {

                    @Override
                    public void onEnabledState(
                            boolean isSuccess, boolean isEnabled, QuaririaException error) {
                        // Enabled maps to 0 and not enabled to 1, e.g. isEnabled true gives
                        // onSuccess(0).
                        if (isSuccess) {
                            callbacks
                                    .getEnabledStateCallback()
                                    .onSuccess(isEnabled ? 0 : 1);
                        } else {
                            callbacks.getEnabledStateCallback().onError(error);
                        }
                    }
                };
        // A lighter check than doActivate's: only the VIN and defaults, with no BLE, network,
        // security or certificate checks.
        QuaririaException error =
                new SecurityInitChecker()
                        .withVin(vin)
                        .withDefaults()
                        .check(InitBusiness.getContext());
        if (error != null) {
            enabledCallback.onEnabledState(false, false, error);
            return;
        }
        // Offline, success is reported from local key validity, e.g. a valid stored key gives
        // onSuccess(0); the exception passed here is ignored on that path.
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            enabledCallback.onEnabledState(
                    true, DigitalKeyManager.hasValidKey(vin), new QuaririaException());
            return;
        }
        RequestCenter.requestActState(
                new StateCheckRequest(vin), new ActStateListener(enabledCallback, vin));
    }

    /**
     * Builds a property from MAC, VIN and ven, then starts the run; the int status of the main
     * overload is discarded.
     */
    public void activateVehicle(
            String bleMac, String vinOrCardId, String ven, QuaririaCallback callback) {
        QuaririaVehicleProperty property =
                new QuaririaVehicleProperty().setVin(vinOrCardId).setBleId(bleMac).setVen(ven);
        activateVehicle(property, callback);
    }

    /**
     * 车辆激活,
     *
     * @param property , 车辆属性,必须包含VIN 码
     * @param callback , 激活结果回调
     * @return 0 表示激活流程已开始, 其他值表示激活未开始
     */
    public int activateVehicle(QuaririaVehicleProperty property, QuaririaCallback callback) {
        LogUtils.i(this, "enter key activate");
        // This guard runs before the stored callback is replaced, so a second call cannot take
        // over the running activation's callback.
        if (isActivating()) {
            LogUtils.e(TAG, "激活正在进行中...");
            if (callback != null) {
                callback.onError(new QuaririaException(3001));
            }
            return 3001;
        }
        // Stored before doActivate because its early failures report straight through this
        // callback.
        callbacks.setCallback(callback);
        return doActivate(property);
    }

    private int doActivate(@NonNull QuaririaVehicleProperty vehicleProperty) {
        AnalyticsReporter.getInstance().start();
        LogUtils.d(TAG, vehicleProperty.getDescription());
        // Runs the full chain of checks; a null result means every check passed.
        QuaririaException error =
                new SecurityInitChecker()
                        .withVin(vehicleProperty.getVin())
                        .withDefaults()
                        .withBle()
                        .withNet()
                        .withSecurity()
                        .withCert()
                        .check(InitBusiness.getContext());
        // Failures in this block before activating is set go straight to the caller's callback,
        // not through activateCallback, so no 001001001 event is sent and the flag is left alone.
        if (error == null) {
            // 1.参数检查
            if (vehicleProperty == null || TextUtils.isEmpty(vehicleProperty.getVin())) {
                callbacks
                        .getCallback()
                        .onError("", new QuaririaException(3000, "车辆信息传输有误"));
                return 1;
            }
            // 2.检查激活
            if (isActivating()) {
                LogUtils.e(TAG, "激活正在进行中...");
                callbacks
                        .getCallback()
                        .onError(vehicleProperty.getVin(), new QuaririaException(3001));
                return 3001;
            }
            // Set before any asynchronous work; from here on every failure has to reach
            // activateCallback so the flag is cleared.
            activating = true;
            // 反射加载受保护的类, 并以 (context, null) 调用其 O00000o 方法
            Object instance;
            // A failure to load or construct the class is rethrown unchecked, using the cause when
            // there is one (e.g. the target of an InvocationTargetException), and it leaves
            // activateVehicle as an exception.
            try {
                instance =
                        ((Class) ClassLoaderHelper.loadClass(
                                        (char) Color.alpha(0),
                                        478 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 26))
                                .getDeclaredConstructor(null)
                                .newInstance(null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(t);
            }
            // Falls back to the context held by ContextCache when InitBusiness has none.
            Context context = InitBusiness.getContext();
            if (context == null) {
                ContextCache.getInstance();
                context = ContextCache.getContext();
            }
            try {
                // Argument order matches the looked-up signature (Context,
                // SecurityCheck.Listener): the context first, then a null listener.
                Object[] args = new Object[2];
                args[1] = null;
                args[0] = context;
                ((Class) ClassLoaderHelper.loadClass(
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 478,
                                26 - (KeyEvent.getMaxKeyCode() >> 16)))
                        .getMethod("O00000o", Context.class, SecurityCheck.Listener.class)
                        .invoke(instance, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(t);
            }
            // 3.1.是否配置了车辆激活方式
            this.vehicleProperty = vehicleProperty;
            // vehicleProperty has just been stored for the callbacks. A nonzero config code ends
            // the run through onActivateFailed, so the flag is cleared.
            int activateConfig = checkActivateConfig();
            if (activateConfig != 0) {
                onActivateFailed(new QuaririaException(activateConfig));
                return 1;
            }
            // 3.2.检测网络
            if (!NetTool.isNetOK(InitBusiness.getContext())) {
                onActivateFailed(new QuaririaException(4000));
                return 1;
            }
            // 4. 请求激活车辆信息
            LogUtils.d("激活获取车辆信息！");
            // Returns 0 once the asynchronous chain has started; the result arrives later through
            // the callback.
            downloadActivateKey(vehicleProperty);
            return 0;
        } else {
            // A failed check is reported with its code and message, then converted with
            // toVckException and sent through onActivateFailed.
            AnalyticsReporter.getInstance()
                    .report(
                            "001001001",
                            vehicleProperty.getVin(),
                            "0",
                            String.valueOf(error.getErrorCode()),
                            error.getErrorMsg());
            onActivateFailed(error.toVckException());
            return 1;
        }
    }

    private void downloadActivateKey(QuaririaVehicleProperty property) {
        // Three paths: certificates are ensured when a key download is needed; activate type 1
        // goes straight to the final request; otherwise a temporary key is downloaded first. The
        // first and last paths continue to connectForActivate.
        if (KeyStateChecker.needsKeyDownload(property)) {
            CertDownloader certDownloader = new CertDownloader();
            certDownloader.ensureCertificates(property.getVin(),
                    new QuaririaCallback() {
                        @Override
                        public void onSuccess() {
                            connectForActivate();
                        }

                        @Override
                        public void onError(QuaririaException error) {
                            onActivateFailed(error);
                        }
                    });
        } else {
            // Activate type 1 skips the link and the bind exchange and calls requestActivate with
            // empty activeData.
            if (SDKConfigManager.getActivateType() == 1) {
                final String vin = this.vehicleProperty != null ? vehicleProperty.getVin() : "";
                requestActivate(vin, "");
            } else {
                String tempVin = vehicleProperty != null ? vehicleProperty.getVin() : "";
                String ven = vehicleProperty != null ? vehicleProperty.getVen() : "";
                DigitalKeyManager.downloadTempKey(
                        tempVin,
                        ven,
                        new ResultCallback() {
                            @Override
                            public void onProgress(boolean isSuccess, QuaririaException error) {
                                // Reports the temporary key download as event 001014001, with the
                                // error code and message on failure.
                                AnalyticsReporter.getInstance()
                                        .report(
                                                "001014001",
                                                vehicleProperty != null
                                                        ? vehicleProperty.getVin()
                                                        : "",
                                                isSuccess ? "1" : "0",
                                                isSuccess
                                                        ? ""
                                                        : String.valueOf(error.getErrorCode()),
                                                isSuccess
                                                        ? "下载激活钥匙成功"
                                                        : error.getErrorMsg());
                                if (isSuccess) {
                                    connectForActivate();
                                } else {
                                    onActivateFailed(error);
                                }
                            }
                        });
            }
        }
    }

    /** 连接车辆进行激活, 需要时先上报车辆信息 */
    private void connectForActivate() {
        // BLE name types 2 and 4 with no BLE id first report the vehicle and connect only after
        // that succeeds; every other case connects at once. The return value of connect is only
        // logged.
        if (SDKConfigManager.getBleNameType() == 2
                || SDKConfigManager.getBleNameType() == 4) {
            if (TextUtils.isEmpty(vehicleProperty.getBleId())) {
                DeviceInfoReporter.reportVehicle(
                        vehicleProperty.getVin(),
                        new QuaririaCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.d(
                                        TAG,
                                        "connectForActivate(): "
                                                + vehicleProperty
                                                .getDescription());
                                // connectCallback takes over from here: on success it posts
                                // MSG_ACTIVATE or ends the run.
                                LogUtils.d(
                                        TAG,
                                        BusinessRegistry.getRegistry()
                                                .get(vehicleProperty.getVin())
                                                .connect(
                                                        vehicleProperty,
                                                        connectCallback)
                                                + "");
                            }

                            @Override
                            public void onError(QuaririaException error) {
                                onActivateFailed(error);
                            }
                        });
            } else {
                LogUtils.d(
                        TAG,
                        BusinessRegistry.getRegistry()
                                .get(vehicleProperty.getVin())
                                .connect(vehicleProperty, connectCallback)
                                + "");
            }
        } else {
            LogUtils.d(
                    TAG,
                    BusinessRegistry.getRegistry()
                            .get(vehicleProperty.getVin())
                            .connect(vehicleProperty, connectCallback)
                            + "");
        }
    }

    /** 把车端返回的激活数据发往云端认证 */
    private void onVehicleAuth(final String vin, String authData) {
        // Sends the car's auth data to the server; the bind data it returns goes on to the car's
        // verify step.
        BleBinder.Callback bindCallback =
                new BleBinder.Callback() {

                    @Override
                    public void onBindData(
                            boolean isSuccess,
                            String bindData,
                            QuaririaException error) {
                        // Reports the server validation step as event 001014014, with the server's
                        // error code and message on failure.
                        AnalyticsReporter.getInstance()
                                .report(
                                        "001014014",
                                        vin,
                                        isSuccess ? "1" : "0",
                                        isSuccess
                                                ? ""
                                                : String.valueOf(
                                                        error
                                                                .getErrorCode()),
                                        isSuccess
                                                ? "激活车辆第一步，服务端验证绑定车辆数据成功"
                                                : error.getErrorMsg());
                        if (isSuccess) {
                            LogUtils.d(TAG, "获取激活认证数据成功_" + bindData);
                            onBindDataSuccess(vin, bindData);
                        } else {
                            // A server failure drops the link before failing, as the car-side
                            // failure paths do.
                            BusinessRegistry.getRegistry()
                                    .get(vin)
                                    .disconnectAndReset(vin);
                            onActivateFailed(error);
                        }
                    }
                };
        RequestCenter.requestActAuth(
                new ActAuthRequest(vin, authData), new ActAuthListener(bindCallback));
    }

    /** 把云端认证数据写入车端进行验证 */
    private void onBindDataSuccess(final String vin, String bindData) {
        // Writes the server's signature to the car for verification. The car's activeData on
        // success is passed to the final request.
        BleBinder.Callback verifyCallback =
                new BleBinder.Callback() {

                    @Override
                    public void onVerifyResult(
                            boolean isSuccess, String activeData) {
                        // The base implementation still runs before this override's own handling.
                        super.onVerifyResult(isSuccess, activeData);
                        AnalyticsReporter.getInstance()
                                .report(
                                        "001014015",
                                        vin,
                                        isSuccess ? "1" : "0",
                                        isSuccess ? "" : "1026",
                                        isSuccess
                                                ? "激活车辆第二步，车辆验证认证数据成功"
                                                : "激活车辆第二步，车辆验证认证数据失败，车辆激活失败");
                        if (isSuccess) {
                            requestActivate(vin, activeData);
                        } else {
                            BusinessRegistry.getRegistry()
                                    .get(vin)
                                    .disconnectAndReset(vin);
                            // The car rejecting the data always fails with 1026, whatever the
                            // cause.
                            onActivateFailed(new QuaririaException(1026));
                        }
                    }
                };
        // The verify request carries the server's bind data as its signature and the VIN.
        BleBindVerifyRequest request = new BleBindVerifyRequest();
        request.setSignature(bindData);
        request.setVin(vin);
        BleClient bleClient = (BleClient) BleSessionMultiton.getInstance().get(vin);
        Multiton connections = BleBroadcastDispatcher.getInstance();
        // Same device lookup as the bind-activate step: null for an empty VIN, otherwise taken
        // from the dispatcher by VIN.
        bleClient.send(
                TextUtils.isEmpty(vin)
                        ? null
                        : ((BleBizConnector) connections.get(vin)).getBleDevice(),
                request,
                new BindVerifyResponseListener(verifyCallback),
                new BindVerifyErrorListener(verifyCallback));
    }

    /** 请求激活车辆 */
    private void requestActivate(final String vin, String activeData) {
        // Final step, sent through bleBinder with the car's activeData, or an empty string on the
        // activate type 1 path.
        BleBinder.Callback callback =
                new BleBinder.Callback() {

                    @Override
                    public void onBind(boolean isSuccess, QuaririaException error) {
                        AnalyticsReporter.getInstance()
                                .report(
                                        "001014003",
                                        vin,
                                        isSuccess ? "1" : "0",
                                        isSuccess
                                                ? ""
                                                : String.valueOf(error.getErrorCode()),
                                        isSuccess
                                                ? "下载真实钥匙成功，车辆激活成功了～"
                                                : error.getErrorMsg());
                        if (isSuccess) {
                            LogUtils.d(TAG, "车辆激活成功了~");
                            // On success the activation link is dropped before success is
                            // reported.
                            BusinessRegistry.getRegistry()
                                    .get(vin)
                                    .disconnectAndReset(vin);
                            activateCallback.onSuccess();
                            // Only in legacy mode is a fresh connection opened after success, with
                            // a property that carries only the VIN.
                            if (SDKConfigManager.isLegacyVersion()) {
                                BusinessRegistry.getRegistry()
                                        .get(vin)
                                        .connectVehicle(
                                                new QuaririaVehicleProperty().setVin(vin));
                            }
                        } else {
                            BusinessRegistry.getRegistry().get(vin).disconnectAndReset(vin);
                            onActivateFailed(error);
                        }
                    }
                };
        bleBinder.requestActivate(vin, activeData, callback);
    }

    /**
     * 检测激活参数
     *
     * @return 检测结果
     */
    private static int checkActivateConfig() {
        // Checked in a fixed order, so only the first problem is reported, e.g. activate type 0
        // returns 6303 even if the prefix is also empty. 6301 means no name prefix, 6302 means
        // name type 0, and 0 means all set.
        if (SDKConfigManager.getActivateType() == 0) {
            LogUtils.e(TAG, "未设置车辆激活方式");
            return 6303;
        }
        if (TextUtils.isEmpty(SDKConfigManager.getBlePeripheralPrefix())) {
            LogUtils.e(TAG, "未设置车辆蓝牙设备名称前缀");
            return 6301;
        }
        if (SDKConfigManager.getBleNameType() == 0) {
            LogUtils.e(TAG, "未设置蓝牙设备名称的类型");
            return 6302;
        }
        return 0;
    }

    /** 车辆激活失败 */
    void onActivateFailed(QuaririaException error) {
        LogUtils.d(
                TAG,
                "actVehicleFail() errorCode:" + error.getErrorCode() + ",errorMsg:"
                        + error.getErrorMsg());
        // Code 102 is reported to the caller as 4009; every other code passes through unchanged.
        if (error.getErrorCode() == 102) {
            error = new QuaririaException(4009);
        }
        // Goes through activateCallback so the activating flag is cleared and the failure is
        // reported.
        activateCallback.onError(error);
    }

    /** 不声明受检异常地重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked ones included, is thrown
        // without being declared. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }
}
