/*
 * Sends the cached calibration data to the car over BLE for one vehicle. calibrate reads the hex
 * string from BleCalibrateCache. If the string is empty, it notifies the global connect listener
 * that calibration is needed and reports success at once. Otherwise KeyStateChecker.isPkiUser
 * decides, for the vehicle registered under the vin, whether the plain or the PKI request is sent.
 * The request goes through the BLE session for that vin, and its write and receive callbacks
 * report through internalCallback to the caller's callback.
 */
package com.quariria.key.business.calibrate.single;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.send.BlePKISendSingleCalibrationRequest;
import com.quariria.key.ble.bean.send.BleSendSingleCalibrationRequest;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.global.ConnectGlobalDelegate;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.StringUtils;

public class SingleCalibrator {

    /**
     * Each calibrate call replaces this field, so a result that arrives after a newer call goes to
     * the newer caller.
     */
    protected QuaririaCallback callback;

    /**
     * 将BleClient返回的标定结果转发给当前调用方的回调
     */
    private QuaririaCallback internalCallback = new QuaririaCallback() {
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }

        }

        public void onError(QuaririaException exception) {
            if (callback != null) {
                callback.onError(exception);
            }
        }
    };

    /**
     * 标定入口(单用户调用)
     *
     * @param vin
     * @param callback
     */
    public final void calibrate(String vin, @NonNull QuaririaCallback callback) {
        this.callback = callback;
        String calibrateData = BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getCalibrateData();
        if (StringUtils.isEmpty(calibrateData)) {
            // Both listener overloads are notified, one without the vin and one with it.
            ConnectGlobalDelegate.getInstance().getListener().onCalibrateRequest();
            ConnectGlobalDelegate.getInstance().getListener().onCalibrateRequest(vin);
            // Success is reported here even though nothing was sent to the car.
            callback.onSuccess();
            return;
        }
        // 判断当前用户是否是PKI用户
        boolean havePKI = KeyStateChecker.isPkiUser(BusinessRegistry.getInstance().get(vin).getVehicleProperty());
        if (!havePKI) {
            BleSendSingleCalibrationRequest sendSingleCalibrationRequest = new BleSendSingleCalibrationRequest();
            sendSingleCalibrationRequest.setParam(vin, ByteTools.hexStringToBytes(calibrateData));
            // Plain request: the result comes back through SingleReceiveCallback, where a reply
            // result of 0x3F becomes error 7002.
            calibrate(vin, sendSingleCalibrationRequest, new SingleWriteCallback(internalCallback),
                    new SingleReceiveCallback(internalCallback));
            return;
        }
        boolean havePKI1 = KeyStateChecker.isPkiUser(BusinessRegistry.getInstance().get(vin).getVehicleProperty());
        if (havePKI1) {
            BlePKISendSingleCalibrationRequest sendSingleCalibrationRequest = new BlePKISendSingleCalibrationRequest();
            sendSingleCalibrationRequest.setParam(vin, ByteTools.hexStringToBytes(calibrateData));
            // The PKI request uses the PKI callback pair, which maps results the same way.
            calibrate(vin, sendSingleCalibrationRequest, new PkiWriteCallback(internalCallback),
                    new PkiReceiveCallback(internalCallback));
        }
    }

    /**
     * 通过BleClient下发标定请求，vin为空时不指定设备
     *
     * @param vin
     * @param request
     * @param writeCallback
     * @param receiveCallback
     */
    private void calibrate(String vin, BleSendSingleCalibrationRequest request, SingleWriteCallback writeCallback,
            SingleReceiveCallback receiveCallback) {
        LogUtils.d(SingleCalibrator.class, "calibration()");
        // The session is looked up by vin even when vin is empty. Only the target device argument
        // becomes null in that case.
        BleSessionMultiton.getInstance().get(vin)
                .sendRequest(TextUtils.isEmpty(vin) ? null : BleBroadcastDispatcher.getInstance().get(vin)
                        .getBleDevice(), request, writeCallback, receiveCallback);
    }

    /**
     * 通过BleClient下发PKI标定请求，vin为空时不指定设备
     *
     * @param vin
     * @param request
     * @param writeCallback
     * @param receiveCallback
     */
    private void calibrate(String vin, BlePKISendSingleCalibrationRequest request, PkiWriteCallback writeCallback,
            PkiReceiveCallback receiveCallback) {
        LogUtils.d(SingleCalibrator.class, "calibration()");
        BleSessionMultiton.getInstance().get(vin)
                .sendRequest(TextUtils.isEmpty(vin) ? null : BleBroadcastDispatcher.getInstance().get(vin)
                        .getBleDevice(), request, writeCallback, receiveCallback);
    }
}
