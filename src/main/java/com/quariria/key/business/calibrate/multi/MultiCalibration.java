/*
 * Runs a multi-module BLE calibration, one at a time, through a single shared instance. calibrate
 * checks security init, the vehicle connection and, for advertising type 3, that advertising has
 * started. It then registers a StoneTask that arms timeoutCallback and sends a PKI or plain
 * request over the VIN's BleClient. Results arrive asynchronously in writeCallback and in
 * bleCallback or pkiCallback. These listeners and timeoutCallback share the vin, callback and
 * calibrating fields. Each path that ends the run clears calibrating and reports to the stored
 * callback.
 */
package com.quariria.key.business.calibrate.multi;

import android.text.TextUtils;

import com.quariria.key.ble.advertising.BleAdvertisingStarter;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.ble.bean.recv.BlePKIMultiCalibrationResponse;
import com.quariria.key.ble.bean.send.BleMultiCalibrationRequest;
import com.quariria.key.ble.bean.send.BlePKIMultiCalibrationRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.compat.stone.business.state.StoneStateManager;
import com.quariria.key.compat.stone.business.state.StoneTask;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multiton.Multiton;
import com.quariria.key.tools.DKString;

/**
 * 多模块蓝牙发送类.
 */
public final class MultiCalibration {

    /**
     * VIN of the accepted run; bleCallback uses it to mark the cache after a success.
     */
    private String vin;
    /**
     * Replaced on each accepted call; every listener reports to whichever callback is stored here.
     */
    private QuaririaCallback callback;
    /**
     * Set when a call is accepted. It is cleared by every ending path: failed checks, write
     * failure, a final response, onFail or timeout. A response code of 90 leaves it set.
     */
    private boolean calibrating = false;
    private static MultiCalibration instance = new MultiCalibration();

    private MultiCalibration() {
    }

    /**
     * 获取单例.
     *
     * @return MultiCalibration
     */
    public static MultiCalibration getInstance() {
        return instance;
    }

    /**
     * 蓝牙多模块校准.
     *
     * @param vin      车辆唯一标识
     * @param callback 回调
     */
    public int calibrate(final String vin, final QuaririaCallback callback) {
        // Thrown before any field changes, so a calibration already running is not disturbed.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        LogUtils.d(this, "准备进行多模块蓝牙校准:" + DKString.captchaString(vin));

        // Return codes: 3001 while busy, 1 after a failed check has been reported through the
        // callback, and 0 once a request is sent.
        if (calibrating) {
            LogUtils.e(this, "多模块蓝牙正在校准，请勿重复调用");
            return 3001; // 正在校准中，请勿重复调用
        } else {
            // A rejected call keeps the running calibration's callback.
            this.callback = callback;
            this.vin = vin;
            calibrating = true;
        }

        // A null result means every check passed; a non-null exception is reported and the call
        // returns 1.
        QuaririaException exception = new SecurityInitChecker().setVin(vin).prepare().validate().resolve()
                .check(InitBusiness.getContext());
        if (exception != null) {
            calibrating = false;
            if (this.callback != null) {
                this.callback.onError(exception);
            }
            return 1;
        }
        // The registry entry for this VIN is cast to VehicleConnector. When it is not connected,
        // the run ends with code 4006.
        VehicleConnector connector = (VehicleConnector) BusinessRegistry.getRegistry().get(vin);
        boolean isConnected = connector.isConnected();

        if (!isConnected) {
            exception = new QuaririaException(4006);
            calibrating = false;
            if (this.callback != null) {
                this.callback.onError(exception);
            }
            return 1;
        }

        // Advertising only has to be running when the configured advertising type is 3.
        if (SDKConfigManager.getBleAdvertisingType() == 3 && !BleAdvertisingStarter.getInstance().isStarted()) {
            exception = new QuaririaException(4009,
                    "SDK蓝牙广播未开启，无法进行校准");
            calibrating = false;
            if (this.callback != null) {
                this.callback.onError(exception);
            }
            return 1;
        }

        // Registering the task arms timeoutCallback. The listeners each call setState with 1400,
        // the value also passed to setTimeout here.
        StoneTask task = new StoneTask();
        task.setTimeoutCallback(timeoutCallback).setTimeout(1400).build();
        StoneStateManager.getInstance().register(task);

        // The PKI check selects the request class and the response listener; both paths share
        // writeCallback.
        boolean iss = KeyStateChecker.isPkiRequired(
                ((VehicleConnector) BusinessRegistry.getRegistry().get(vin)).getVehicleProperty());
        if (iss) {
            BlePKIMultiCalibrationRequest bleMultiCalibration = new BlePKIMultiCalibrationRequest();
            bleMultiCalibration.setVin(vin);
            BleClient client = (BleClient) BleSessionMultiton.getInstance().get(vin);
            Multiton connectors = BleBroadcastDispatcher.getInstance();
            // An empty VIN sends with a null device; otherwise the device comes from the broadcast
            // dispatcher entry for that VIN.
            client.send(!TextUtils.isEmpty(vin) ? ((BleBizConnector) connectors.get(vin)).getBleDevice() : null,
                    bleMultiCalibration, writeCallback, pkiCallback);

        } else {
            BleMultiCalibrationRequest bleMultiCalibration = new BleMultiCalibrationRequest();
            bleMultiCalibration.setVin(vin);
            BleClient client = (BleClient) BleSessionMultiton.getInstance().get(vin);
            Multiton connectors = BleBroadcastDispatcher.getInstance();
            client.send(!TextUtils.isEmpty(vin) ? ((BleBizConnector) connectors.get(vin)).getBleDevice() : null,
                    bleMultiCalibration, writeCallback, bleCallback);
        }
        // 0 only means the request was handed to the client; the outcome comes later through the
        // callback.
        return 0; // 正常状态
    }

    /**
     * A successful write is only logged. A failed write ends the run with code 9999.
     */
    private BleWriteCallback writeCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            LogUtils.d(this, "bleUserMatch onWriteSuccess --------");
        }

        @Override
        public void onWriteFailure(BleWriteFailure exception) {
            LogUtils.e(this, "multi calibrate onWriteFailure --------");
            StoneStateManager.getInstance().setState(1400);
            calibrating = false;
            if (callback != null) {
                callback.onError(new QuaririaException(9999, "标定失败"));
            }
        }
    };

    private ReceiveCallback bleCallback = new ReceiveCallback() {
        @Override
        public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
            // The cast requires the plain-path response type; pkiCallback handles the PKI type.
            BleBaseResponse response = (BleMultiCalibrationResponse) data;
            LogUtils.d(this, "多模块蓝牙校准，结果为：" + response.getResult());

            switch (response.getResult()) {
                case -13:
                    // 校准成功
                    StoneStateManager.getInstance().setState(1400);

                    // Writing type 4 before reporting success makes CalibrateDataTask's background
                    // refresh leave non-type-1 cached data untouched for this VIN.
                    BleCalibrateCache.getInstance()
                            .init(InitBusiness.getContext())
                            .setCalibrateDataType(vin, 4)
                            .onSave(InitBusiness.getContext());

                    calibrating = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                case 63:
                    // 校准失败
                    StoneStateManager.getInstance().setState(1400);

                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                    break;
                // An interim reply keeps calibrating set and the callback silent, so the run waits
                // for another response or the timeout.
                case 90:
                    // 指令已收到，等待结果
                    LogUtils.d(this, "多模块蓝牙校准指令已收到");
                    break;
                // Any code other than -13, 63 or 90 ends the run with 7002, just as 63 does.
                default:
                    LogUtils.e(this, "模块蓝牙校准指令结果不对");
                    StoneStateManager.getInstance().setState(1400);

                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                    break;
            }
        }

        @Override
        public void onFail(BleException e) {
            LogUtils.e(this, "多模块蓝牙校准失败");
            calibrating = false;
            if (callback != null) {
                callback.onError(new QuaririaException(9999, e.getDescription()));
            }
            StoneStateManager.getInstance().setState(1400);
        }
    };

    /**
     * Same handling as bleCallback, except that success does not write a calibrate type to the
     * cache.
     */
    private ReceiveCallback pkiCallback = new ReceiveCallback() {
        @Override
        public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
            BleBaseResponse response = (BlePKIMultiCalibrationResponse) data;
            LogUtils.d(this, "多模块蓝牙校准，结果为：" + response.getResult());

            switch (response.getResult()) {
                case -13:
                    // 校准成功
                    StoneStateManager.getInstance().setState(1400);

                    calibrating = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                case 63:
                    // 校准失败
                    StoneStateManager.getInstance().setState(1400);

                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                    break;
                case 90:
                    // 指令已收到，等待结果
                    LogUtils.d(this, "多模块蓝牙校准指令已收到");
                    break;
                default:
                    LogUtils.e(this, "模块蓝牙校准指令结果不对");
                    StoneStateManager.getInstance().setState(1400);

                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                    break;
            }
        }

        @Override
        public void onFail(BleException e) {
            LogUtils.e(this, "多模块蓝牙校准失败");
            calibrating = false;
            if (callback != null) {
                callback.onError(new QuaririaException(9999, e.getDescription()));
            }
            StoneStateManager.getInstance().setState(1400);
        }
    };

    /**
     * Ends the run with 7001 when the registered task times out before a final response.
     */
    private StoneTask.TimeoutCallback timeoutCallback = new StoneTask.TimeoutCallback() {
        @Override
        public void onTimeout() {
            calibrating = false;
            if (callback != null) {
                callback.onError(new QuaririaException(7001));
            }
        }
    };
}
