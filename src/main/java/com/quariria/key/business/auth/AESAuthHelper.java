/*
 * Runs a two-step BLE handshake with a vehicle. writeAuth sends an auth request built from the
 * VIN. When the vehicle answers, writeSession sends the returned bytes back as a session request.
 * Both requests go through the BleClient that BleSessionMultiton holds for that VIN. Every outcome
 * reaches the AuthCallback stored by writeAuth, and the async handlers read it through
 * requireCallback. Some vehicle error codes trigger onRetry once. The retried flag persists across
 * calls and only reset() clears it, so a caller must call reset() before starting a fresh cycle.
 * Results also go to the analytics reporter under one event id.
 */
package com.quariria.key.business.auth;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleAuthResponse;
import com.quariria.key.ble.bean.recv.BleSessionResponse;
import com.quariria.key.ble.bean.send.BleAuthRequest;
import com.quariria.key.ble.bean.send.BleSessionRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

import java.util.Locale;

public final class AESAuthHelper {
    /**
     * Set on each writeAuth call and read by every asynchronous handler through requireCallback. A
     * later writeAuth on the same helper replaces it, so responses that arrive afterwards report
     * to the newer callback.
     */
    AuthCallback callback;
    /**
     * 是否已经重试过
     */
    private boolean retried = false;


    /**
     * 重置重试标记位
     */
    public final void reset() {
        // Re-arms the single retry. Without this, once onRetry has fired, every further retryable
        // failure on this helper goes straight to onFailure.
        retried = false;
    }





    /**
     * AES身份认证，认证成功后建立会话
     *
     * @param bleChannel 蓝牙通道
     * @param vin        车辆识别码
     */
    public final void writeAuth(final AuthSession bleChannel, final String vin, AuthCallback callback) {
        LogUtils.i("AESAuthHelper", "---------开始身份认证（writeAuth()）-------");
        // Stored before any request is sent, so the async handlers can find it when responses
        // arrive.
        this.callback = callback;

        // 1:验证输入数据是否合法
        final BleAuthRequest bleAuthRequest = new BleAuthRequest(vin);

        // Validation lives in BleAuthRequest itself. When it fails, nothing is sent and no
        // analytics event is recorded.
        boolean isValidParam = bleAuthRequest.isValidRequest();

        if (isValidParam) { // 输入的数据是有效的
            // Precondition: a BleClient must already be registered for this VIN, because the
            // lookup result is used directly.
            BleClient bleClient = BleSessionMultiton.getInstance().get(vin);
            bleClient.sendRequest(bleChannel,
                    bleAuthRequest, new BleWriteCallback() {

                        @Override
                        public void onWriteFailure(BleWriteFailure exception) {
                            LogUtils.d("AESAuthHelper",
                                    "writerAuth onWriteFailure() :"
                                            + exception);
                            // A failed BLE write of the auth packet ends the cycle with 3002. It
                            // is not reported to analytics and does not use up the retry.
                            requireCallback().onFailure(
                                    new QuaririaException(3002));
                        }

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // Called once per written packet, with the packet index and total
                            // count; it only logs.
                            LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "writerAuth共计%d包，第%d包写成功，数据为%s", total, current, ByteTools.hexBytes2String(justWrite)));
                        }
                    }, new ReceiveCallback() {

                        @Override
                        public void onReceive(Object data, BleWholeProtocol onReceivePack) {
                            // The cast relies on the client decoding the answer to an auth request
                            // into a BleAuthResponse.
                            BleAuthResponse response = (BleAuthResponse) data;

                            LogUtils.i("AESAuthHelper",
                                    "writeAuth onReceive:" + ByteTools.hexBytes2String(response.getData()));


                            // The response payload becomes the session request body. Auth success
                            // is reported with state 1 right after the session step is started,
                            // even if that step later fails.
                            writeSession(bleChannel, vin, response.getData());
                            reportAuthOutcome(vin, 1, 0); // 上报: 认证成功
                        }

                        @Override
                        public void onFail(BleException exception) {
                            LogUtils.e("AESAuthHelper", "writeAuth onFail:" + exception);
                            // 上报: 认证失败
                            reportAuthOutcome(vin, 0, exception.getCode());


                            // 可重试的错误：首次回调重试，再次失败则返回对应错误
                            if (isRetryable(exception)) {

                                // This is the first retryable failure since construction or
                                // reset(). The flag is set and onRetry is sent instead of
                                // onFailure.
                                if (!retried) {
                                    retried = true;
                                    requireCallback().onRetry(vin);
                                } else {
                                    QuaririaException handledException = null;
                                    // On the second retryable failure, the vehicle's detail code
                                    // is mapped to an SDK error. For example, 97 becomes 2002, 11
                                    // or 67 become 2011, and 96 becomes 2012. Code 70 is retryable
                                    // but falls to the generic 5002.
                                    Object errCode = exception.getDetail();
                                    if (errCode != null) {
                                        int errorCode = DKString.toInt(errCode.toString());
                                        if (11 == errorCode || 67 == errorCode) {
                                            handledException = new QuaririaException(2011);

                                        } else if (97 == errorCode) {
                                            handledException = new QuaririaException(2002);

                                        } else if (96 == errorCode) {
                                            handledException = new QuaririaException(2012);
                                        } else {
                                            handledException = new QuaririaException(5002);// 认证失败-未定义
                                        }
                                    } else {
                                        handledException = new QuaririaException(5002);//认证失败-原始错误码为NULL
                                    }

                                    requireCallback().onFailure(handledException);

                                }
                            } else if (exception.getDetail() != null && (byte) exception.getDetail() == 26) {
                                // For a non-retryable failure, a detail of byte 26 maps to 5009.
                                // Any other non-retryable failure, including one with a null
                                // detail, maps to 5002.
                                requireCallback().onFailure(
                                        new QuaririaException(5009));
                            } else { // 其他错误
                                requireCallback().onFailure(
                                        new QuaririaException(5002));
                            }
                        }
                    });
        } else { // 若SDK传递的数据非法
            // Invalid input: nothing is sent over BLE and nothing is reported, and the failure is
            // delivered synchronously, before writeAuth returns.
            callback.onFailure(new QuaririaException(2017));
        }

    }


    /**
     * Failure path for the session stage. It first records a failed auth event carrying the SDK
     * error code rather than a BLE code, then ends the cycle through the callback.
     */
    final void notifyError(String vin, QuaririaException exception) {
        // 上报: 失败
        reportAuthEvent(vin, 0, exception.getErrorCode());
        requireCallback().onFailure(exception);
    }

    /**
     * 上报认证日志
     *
     * @param vehicleId 车辆识别码
     * @param state     结果
     * @param errorCode 错误码
     */
    private static void reportAuthEvent(String vehicleId, int state, int errorCode) {
        // Same event id as reportAuthOutcome, but the time comes from getEventTime and there is no
        // msg field. It is used for session-stage results.
        AnalyticsReporter.getInstance().reportEvent("001014008", new AnalyticsValue()
                .put("vehicle_id", vehicleId)
                .put("state", state) // 成功或失败
                .put("error_code", errorCode) // 错误码
                .put("time", AnalyticsReporter.getInstance().getEventTime()));
    }

    /**
     * Decides whether an auth-request failure earns the single retry.
     */
    private static boolean isRetryable(BleException exception) {
        // When the RTC calibration type is 1, no failure is retryable. Even codes 11, 67, 96, 97
        // and 70 then fall through to the non-retry branches of writeAuth.
        if (SDKConfigManager.getRtcCalibrateType() == 1) {
            LogUtils.e("AESAuthHelper", "车端蓝牙测RTC时钟不准确，但是未设置RTC校验!!");
            return false;
        }

        if (exception.getDetail() != null) {
            // The detail is parsed from its string form. For example, a detail of 70 gives 70 and
            // is retryable, while 26 is not, which leaves it to the 5009 branch.
            int errCode = DKString.toInt(exception.getDetail().toString());

            return 11 == errCode || 67 == errCode
                    || 97 == errCode || 96 == errCode
                    || 70 == errCode
                    ;
        }
        return false;
    }

    /**
     * Second handshake step. It ends the cycle with onAuthComplete or onFailure and never triggers
     * onRetry.
     */
    private void writeSession(AuthSession bleChannel, final String vin, byte[] data) {

        AnalyticsReporter.getInstance();

        LogUtils.d("AESAuthHelper", "开始会话建立（write Session）");

        // A null or empty auth payload ends the cycle with 5002, and no session request is sent.
        if (data == null || data.length == 0) { // 若无认证数据
            LogUtils.e("AESAuthHelper", "会话建立失败，认证数据为空！");
            notifyError(vin, new QuaririaException(5002)); // 未定义错误

        } else { // 有效认证数据
            BleSessionRequest bleSessionRequest = new BleSessionRequest();

            bleSessionRequest.setVin(vin);
            bleSessionRequest.setData(data);

            // Same precondition as the auth step: the VIN must already have a registered client.
            BleClient bleClient = BleSessionMultiton.getInstance().get(vin);
            bleClient.sendRequest(bleChannel, bleSessionRequest, new BleWriteCallback() {

                @Override
                public void onWriteFailure(BleWriteFailure exception) {
                    LogUtils.d("AESAuthHelper",
                            "writeSession onWriteFailure(), bleException:"
                                    + exception);
                    // A failed write of the session packet reports 3002 through notifyError.
                    // Unlike the auth-stage write failure, it is therefore also sent to analytics.
                    notifyError(vin,
                            new QuaririaException(3002)); // BLE写失败

                }

                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "writerSession 共计%d包，第%d包写成功，数据为%s", total, current, ByteTools.hexBytes2String(justWrite)));
                }
            }, new ReceiveCallback() {
                @Override
                public void onReceive(Object data, BleWholeProtocol onReceivePack) {
                    // The cast relies on the client decoding the answer to a session request into
                    // a BleSessionResponse.
                    BleSessionResponse sessionResp = (BleSessionResponse) data;

                    LogUtils.d("AESAuthHelper",
                            "writeSession onReceive() data:" + sessionResp + ",onReceivePack:" + onReceivePack);

                    // 上报：成功
                    reportAuthEvent(vin, 1, 0);
                    // Any decoded session response is treated as success. Its contents are only
                    // logged, and the cycle completes after a state 1 report.
                    requireCallback().onAuthComplete(vin);
                }

                @Override
                public void onFail(BleException exception) {
                    LogUtils.d("AESAuthHelper",
                            "writeSession onFail() bleException:"
                                    + exception);
                    // A detail of 26 maps to 5009, the same mapping the auth stage uses. Every
                    // other failure, including a null exception or null detail, maps to 5002.
                    if (exception != null && exception.getDetail() != null) {
                        if((Byte)exception.getDetail() == 26) {
                            QuaririaException quaririaException = new QuaririaException(
                                    5009);
                            notifyError(vin, quaririaException);
                            return;
                        }
                    }
                    notifyError(vin, new QuaririaException(5002)); // 未定义错误
                }
            });
        }
    }

    /**
     * Reports auth-request results with a millisecond event time and a msg chosen by whether state
     * equals 1. On failure, errorCode is the raw code from BleException.getCode().
     */
    private static void reportAuthOutcome(String vin, int state, int errorCode) {
        AnalyticsReporter.getInstance().
                reportEvent("001014008", new AnalyticsValue()
                        .put("vehicle_id", vin)
                        .put("state", state) // 成功或失败
                        .put("error_code", errorCode) // 错误码
                        .put("time", AnalyticsReporter.getInstance().getEventTimeMillis())
                        .put("msg", state == 1 ? "Auth成功" : "Auth失败"));
    }

    /**
     * Every asynchronous path delivers its result through here. It throws IllegalArgumentException
     * if no callback has been stored.
     */
    private AuthCallback requireCallback() {
        if (this.callback == null) {
            throw new IllegalArgumentException(
                    "You must set callback");
        }
        return this.callback;
    }

    /**
     * onRetry is delivered at most once between reset() calls; onAuthComplete and onFailure
     * end a cycle.
     */
    public interface AuthCallback {
        void onAuthComplete(String vehicleId);

        /**
         * Receives the SDK error chosen in writeAuth or writeSession, and ends the cycle.
         */
        void onFailure(QuaririaException exception);

        /**
         * Sent only for a retryable auth failure while the retried flag is still clear.
         */
        void onRetry(String vehicleId);
    }
}
