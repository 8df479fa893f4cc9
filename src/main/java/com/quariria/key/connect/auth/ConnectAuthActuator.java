/*
 * Runs the connection authentication exchange for one vehicle over Bluetooth and reports the
 * outcome through AuthCallback. A caller sets the vehicle and error mode with configure and the
 * callback with setCallback, then calls authenticate. Both must be set first, because authenticate
 * reads the vin and may call the callback at once. authenticate sends a request for the vin
 * through that vin's BleClient and handles the reply. A certificate-missing code triggers a
 * refresh and a new attempt on the same session, results are tracked for analytics, and transport
 * errors are sorted by AuthErrorUtils.
 */
package com.quariria.key.connect.auth;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKIConnectAuthResponse;
import com.quariria.key.ble.bean.send.BlePKIConnectAuthRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.cert.CertRefresher;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;

/**
 * @description 身份认证流程
 */
public final class ConnectAuthActuator {
    /**
     * 车辆属性
     */
    QuaririaVehicleProperty vehicleProperty;
    /**
     * 是否上报全错误码
     */
    boolean reportRawError = false;
    /**
     * 发起身份认证回调接口
     */
    AuthCallback callback;

    /**
     * 设置身份认证参数
     *
     * @param vehicleProperty 车辆属性
     * @param reportRawError  true 通过onError反馈具体错误码，false 通过onFailure回调
     */
    public final ConnectAuthActuator configure(QuaririaVehicleProperty vehicleProperty, boolean reportRawError) {
        this.vehicleProperty = vehicleProperty;
        this.reportRawError = reportRawError;
        // Returns this so configure and setCallback can be chained before authenticate.
        return this;
    }

    /**
     * 设置身份认证回调
     *
     * @param callback 回调接口
     */
    public final ConnectAuthActuator setCallback(AuthCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 执行身份认证流程
     *
     * @param session 蓝牙操作会话
     */
    public final void authenticate(final AuthSession session) {
        LogUtils.i(ConnectAuthActuator.class.getSimpleName(), "---------开始连接-身份认证-------");
        // If configure was never called, vehicleProperty is null and this line throws.
        final String vin = vehicleProperty.getVin();
        final BlePKIConnectAuthRequest request = new BlePKIConnectAuthRequest(vin);
        // An invalid request ends the attempt with code 2017, and nothing is sent.
        if (!request.isValidRequest()) {
            callback.onConnectError(new QuaririaException(2017));
            return;
        }
        // The client comes from BleSessionMultiton under this vin, and the request goes out on the
        // session passed in.
        final BleClient bleClient = BleSessionMultiton.getInstance().get(vin);
        bleClient.sendRequest(session, request,
                new BleWriteCallback() {
                    // Per-packet progress is only logged; the AuthCallback hears only from
                    // onWriteFailure and from the receive callback below.
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        //写入成功的下标，写入的总包数，写入的包数据
                        LogUtils.d(ConnectAuthActuator.class.getSimpleName(),
                                "writerAuth onWriteSuccess() current:" + current
                                        + ",total:" + total + ",justWrite:" + ByteTools.hexBytes2String(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleWriteFailure exception) {
                        LogUtils.d(ConnectAuthActuator.class.getSimpleName(),
                                "writerAuth onWriteFailure() exception:" + exception);
                        // A failed write reports code 3002 to the caller.
                        callback.onConnectError(new QuaririaException(3002));
                    }
                }, new ReceiveCallback() {
                    @Override
                    public void onReceive(Object response, BleWholeProtocol wholeProtocol) {
                        // The cast assumes the reply is a BlePKIConnectAuthResponse; any other
                        // type throws ClassCastException.
                        BlePKIConnectAuthResponse bleResult = (BlePKIConnectAuthResponse) response;
                        // Code 86 means the car found the certificate expired or absent, per the
                        // log. The certificate is refreshed for this vin and session, and on
                        // success authenticate starts over, so every further 86 reply goes through
                        // another refresh.
                        if (bleResult.getErrCode() == 86) {
                            LogUtils.d(ConnectAuthActuator.class.getSimpleName(),
                                    "车端:证书已过期或不存在: errorCode, " + bleResult.getErrCode());
                            new CertRefresher().updateCert(vin, session, new QuaririaCallback() {
                                @Override
                                public void onSuccess() {
                                    authenticate(session);
                                }

                                @Override
                                public void onError(QuaririaException exception) {
                                    // The refresh error's code is passed through unchanged in a
                                    // new exception.
                                    callback.onConnectError(new QuaririaException(exception.getErrorCode()));
                                }
                            });
                            // This return keeps the 86 reply from also being judged as a success
                            // or failure below.
                            return;
                        }
                        if (bleResult.isSuccess()) {

                            // Analytics event 001014008 records state 1 with error code 0 on
                            // success. On failure it records state 0 with the car's result code.
                            AnalyticsReporter.getInstance().track(
                                    "001014008", new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 1)
                                            .put("error_code", 0)
                                            .put("time", AnalyticsReporter.getInstance().getCurrentTime())
                                            .put("msg", "Auth成功"));

                            // Reports the vin read from vehicleProperty at this moment, not the
                            // vin captured when this attempt started.
                            callback.onAuthComplete(vehicleProperty.getVin());
                        } else {
                            AnalyticsReporter.getInstance().track(
                                    "001014008", new AnalyticsValue()
                                            .put("vehicle_id", vin)
                                            .put("state", 0)
                                            .put("error_code", bleResult.getAuthResultCode())
                                            .put("time", AnalyticsReporter.getInstance().getCurrentTime())
                                            .put("msg", "Auth失败"));

                            // The car's auth result code becomes the exception's error code
                            // directly.
                            callback.onConnectError(new QuaririaException(bleResult.getAuthResultCode()));
                        }
                    }

                    @Override
                    public void onFail(BleException exception) {
                        LogUtils.e(ConnectAuthActuator.class.getSimpleName(),
                                "writeAuth onFail:" + exception);

                        // Transport failures are tracked under the same event with the exception's
                        // own code, not the detail that AuthErrorUtils reads below.
                        AnalyticsReporter.getInstance().track(
                                "001014008", new AnalyticsValue()
                                        .put("vehicle_id", vin)
                                        .put("state", 0)
                                        .put("error_code", exception.getCode())
                                        .put("time", AnalyticsReporter.getInstance().getCurrentTime())
                                        .put("msg", "Auth失败"));

                        // Only the car codes listed in AuthErrorUtils count as retryable. For
                        // those, the caller gets onRetry(vin) when reportRawError is false,
                        // otherwise the mapped exception. All other failures collapse to 5002.
                        if (AuthErrorUtils.isRetryable(exception)) {
                            // Example: a detail of 70 passes isRetryable. With reportRawError
                            // false the caller gets onRetry(vin). With reportRawError true,
                            // toException maps 70 to 5002.
                            if (!reportRawError) {
                                callback.onRetry(vin);
                            } else {
                                QuaririaException customException =
                                        AuthErrorUtils.toException(exception);
                                callback.onConnectError(customException);
                            }
                        } else {
                            callback.onConnectError(
                                    new QuaririaException(5002));
                        }
                    }
                });
    }

    /**
     * 发起身份认证回调接口
     */
    public interface AuthCallback {
        /**
         * 身份认证成功
         *
         * @param vin 车辆身份标识
         */
        void onAuthComplete(String vin);

        /**
         * 身份认证失败
         *
         * @param exception 失败的异常信息
         */
        void onConnectError(QuaririaException exception);

        /**
         * 身份认证失败
         *
         * @param vin 车辆身份标识
         */
        void onRetry(String vin);
    }
}
