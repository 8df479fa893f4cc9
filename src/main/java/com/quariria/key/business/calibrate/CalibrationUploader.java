/*
 * Builds a multi-calibration request from the vehicle property, the account id, the device brand
 * and model, the hex calibration data and a token. It then writes that request over the BLE
 * session for the vin and reports the outcome through a callback. KeyStateChecker.usesPki picks
 * between a PKI request and a plain one; both carry the same fields and log the same analytics
 * event, with state 1 on a response and state 0 on a failure. Only the plain path saves the sent
 * data locally after the vehicle responds. The callback sits in an instance field that every
 * handler reads, so a second call on the same instance redirects replies still pending to the
 * newer callback.
 */
package com.quariria.key.business.calibrate;

import android.os.Build;
import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendMultiCalibrationResponse;
import com.quariria.key.ble.bean.recv.BleSendMultiCalibrationResponse;
import com.quariria.key.ble.bean.send.BlePKISendMultiCalibrationRequest;
import com.quariria.key.ble.bean.send.BleSendMultiCalibrationRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.core.KeyStateChecker;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.multi.MultiCalibrateHelper;
import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;

/**
 * 蓝牙标定数据上传模块
 */
public final class CalibrationUploader {
    /**
     * 存储callback
     */
    QuaririaCallback callback;

    /**
     * 上传蓝牙标定计算所需数据
     */
    public final void uploadCalibration(final String calibrateData,
                                        final QuaririaVehicleProperty property,
                                        final String token,
                                        final QuaririaCallback callback) {

        //存储callback
        this.callback = callback;

        final String vin = property.getVin();
        // The token is printed only when it is empty and is otherwise masked as three asterisks;
        // calibrateData is logged in full.
        LogUtils.i(MultiCalibrateHelper.class, "MultiCalibrateHelper : ----------prepareMultiCalibration token = "
                + (TextUtils.isEmpty(token) ? token : "***")
                + ", calibrateData is " + calibrateData);

        int userType;
        // Non-friend keys are sent as user type 0x01 and all other keys as 0x02; both request
        // kinds narrow the value to a byte.
        if (DigitalKeyManager.isNonFriendKey(property)) {
            userType = 0x01;
        } else {
            userType = 0x02;
        }


        // The account id comes from the auth cache initialised with the app context; a null id
        // would throw on the next line.
        final String phone = AuthCache.getInstance().init(InitBusiness.getContext()).getAccountId();
        // Keeps the last 11 characters: a 13-character id gives substring(2), dropping its first
        // two. An id shorter than 11 characters makes substring throw
        // StringIndexOutOfBoundsException before any request is built.
        final String phoneNumber = phone.substring(phone.length() - 11);
        //PKI标定请求
        if (KeyStateChecker.usesPki(property)) {
            BlePKISendMultiCalibrationRequest blePKISendMultiCalibrationRequest = new BlePKISendMultiCalibrationRequest();
            blePKISendMultiCalibrationRequest.setVin(vin);
            blePKISendMultiCalibrationRequest.setPhone(phoneNumber);
            blePKISendMultiCalibrationRequest.setUserType((byte) userType);
            blePKISendMultiCalibrationRequest.setUserPermission((byte) 0);
            blePKISendMultiCalibrationRequest.setBrand(Build.BRAND);
            blePKISendMultiCalibrationRequest.setModel(Build.MODEL);
            // The hex text is turned into raw bytes for the payload, two hex digits per byte.
            blePKISendMultiCalibrationRequest.setCalibrateParam(ByteTools.hexStringToBytes(calibrateData));
            blePKISendMultiCalibrationRequest.setToken(token);

            LogUtils.d(MultiCalibrateHelper.class, "uploadMultipleCalibration()");
            // The BLE client is looked up by vin from the session multiton, so a session must
            // already exist for this vehicle.
            BleClient bleClient = BleSessionMultiton.getInstance().get(vin);
            // With an empty vin, null is passed as the device; otherwise the device comes from the
            // broadcast dispatcher's entry for that vin.
            bleClient.send(!TextUtils.isEmpty(vin) ? BleBroadcastDispatcher.getInstance().get(vin).getBleDevice() : null,
                    blePKISendMultiCalibrationRequest,

                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // A successful write is only logged; success is reported when the
                            // response arrives in onReceive.
                            LogUtils.d(MultiCalibrateHelper.class, "uploadPKIMultipleCalibration onWriteSuccess");
                        }

                        @Override
                        public void onWriteFailure(BleWriteFailure exception) {
                            LogUtils.e(MultiCalibrateHelper.class, "uploadPKIMultipleCalibration onWriteFailure() exception:" + exception);
                            // Event 001998001 with state 0 and the write failure's own code
                            // records a failed upload.
                            AnalyticsReporter.getInstance().report("001998001",
                                    new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 0)
                                            .put("error_code", exception.getErrorCode())
                                            .put("time", AnalyticsReporter.getInstance().getTime()));

                            if (CalibrationUploader.this.callback != null) {
                                // A write failure reaches the caller as error code 3002, not the
                                // BLE error code.
                                CalibrationUploader.this.callback.onError(new QuaririaException(3002));
                            }
                        }
                    },
                    new com.quariria.key.ble.process.ReceiveCallback() {
                        @Override
                        public void onReceive(Object data, BleWholeProtocol protocol) {
                            // The data is cast to the PKI response type, so the session must
                            // deliver that class. Its result is only logged, and any response is
                            // reported as success.
                            BlePKISendMultiCalibrationResponse mrData = (BlePKISendMultiCalibrationResponse) data;
                            LogUtils.d(MultiCalibrateHelper.class, "uploadPKIMultipleCalibration onReceive() data.getResult()" + (mrData.getResult()));

                            // State 1 with error code 0 marks a successful upload.
                            AnalyticsReporter.getInstance().report("001998001",
                                    new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 1)
                                            .put("error_code", 0)
                                            .put("time", AnalyticsReporter.getInstance().getTime()));

                            if (CalibrationUploader.this.callback != null) {
                                CalibrationUploader.this.callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(BleException exception) {
                            LogUtils.e(MultiCalibrateHelper.class, "uploadPKIMultipleCalibration onFail(), exception:" + exception);
                            AnalyticsReporter.getInstance().report("001998001",
                                    new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 0)
                                            .put("error_code", exception.getCode())
                                            .put("time", AnalyticsReporter.getInstance().getTime()));

                            if (CalibrationUploader.this.callback != null) {
                                // A failure after the write is passed on wrapped in
                                // QuaririaException, which keeps the BLE exception instead of a
                                // fixed code.
                                CalibrationUploader.this.callback.onError(new QuaririaException(exception));
                            }
                        }
                    });
        } else {
            //组装上传标定请求参数
            BleSendMultiCalibrationRequest bleSendMultiCalibrationRequest = new BleSendMultiCalibrationRequest();
            bleSendMultiCalibrationRequest.setVin(vin);
            //取手机号后11位发送给汽车
            bleSendMultiCalibrationRequest.setPhone(phoneNumber);
            bleSendMultiCalibrationRequest.setUserType((byte) userType);
            bleSendMultiCalibrationRequest.setUserPermission((byte) 0x00);
            bleSendMultiCalibrationRequest.setBrand(Build.BRAND);
            bleSendMultiCalibrationRequest.setModel(Build.MODEL);
            bleSendMultiCalibrationRequest.setCalibrateParam(ByteTools.hexStringToBytes(calibrateData));
            bleSendMultiCalibrationRequest.setToken(token);

            LogUtils.d(MultiCalibrateHelper.class, "uploadMultipleCalibration()");
            // Same session lookup and device choice as the PKI branch.
            BleClient bleClient = BleSessionMultiton.getInstance().get(vin);
            bleClient.send(!TextUtils.isEmpty(vin) ? BleBroadcastDispatcher.getInstance().get(vin).getBleDevice() : null,
                    bleSendMultiCalibrationRequest,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d(MultiCalibrateHelper.class, "uploadMultipleCalibration onWriteSuccess");
                        }

                        @Override
                        public void onWriteFailure(BleWriteFailure exception) {
                            LogUtils.e(MultiCalibrateHelper.class, "uploadMultipleCalibration onWriteFailure() exception:" + exception);
                            // A null failure is recorded as error code -1; the code is read before
                            // close is called on the failure.
                            int errorCode = exception == null ? -1 : exception.getErrorCode();
                            if (exception != null) {
                                // The failure object is closed once its code has been taken.
                                exception.close();
                            }

                            AnalyticsReporter.getInstance().report("001998001",
                                    new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 0)
                                            .put("error_code", errorCode)
                                            .put("time", AnalyticsReporter.getInstance().getTime()));

                            if (CalibrationUploader.this.callback != null) {
                                CalibrationUploader.this.callback.onError(new QuaririaException(3002));
                            }
                        }
                    },
                    new com.quariria.key.ble.process.ReceiveCallback() {
                        @Override
                        public void onReceive(Object data, BleWholeProtocol protocol) {
                            // Cast to the plain response type that matches this request; as on the
                            // PKI path, the result is only logged.
                            BleSendMultiCalibrationResponse mrData = (BleSendMultiCalibrationResponse) data;
                            LogUtils.d(MultiCalibrateHelper.class, "uploadMultipleCalibration onReceive() data.getResult()" + (mrData.getResult()));
                            //标定数据记录到本地
                            BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                                    .setLastWriteData(vin, calibrateData)
                                    .onSave(InitBusiness.getContext());

                            AnalyticsReporter.getInstance().report("001998001",
                                    new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 1)
                                            .put("error_code", 0)
                                            .put("time", AnalyticsReporter.getInstance().getTime()));

                            if (CalibrationUploader.this.callback != null) {
                                CalibrationUploader.this.callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(BleException exception) {
                            LogUtils.e(MultiCalibrateHelper.class, "uploadMultipleCalibration onFail(), exception:" + exception);

                            // The BLE failure code goes into the report unchanged.
                            AnalyticsReporter.getInstance().report("001998001",
                                    new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 0)
                                            .put("error_code", exception.getCode())
                                            .put("time", AnalyticsReporter.getInstance().getTime()));

                            if (CalibrationUploader.this.callback != null) {
                                // The original BLE exception is wrapped, so the caller can tell
                                // this failure apart from the fixed 3002 of a write failure.
                                CalibrationUploader.this.callback.onError(new QuaririaException(exception));
                            }
                        }
                    });
        }
    }

}
