/*
 * Synchronises a vehicle's RTC clock in up to three asynchronous steps. If configured, syncRtcTime
 * first asks the vehicle over BLE for a random value and a time. requestRtcTime then fetches an
 * RTC time string from the server, and writeRtcTimeToBle writes that string to the vehicle. The
 * steps share the bleChannel and callback fields set by syncRtcTime, so the later steps depend on
 * that call having been made first. Every failure ends the flow with onRtcError, and only the
 * vehicle's answer to the final write yields onRtcSet.
 */
package com.quariria.key.business.rtc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.ble.bean.send.BleGetRTCRandomRequest;
import com.quariria.key.ble.bean.send.BleSetRTCRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.ble2.BleSessionMultiton;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.RTCRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.RtcTimeBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;

/**
 * 同步RTC时间
 */
public final class RtcManager {

    /**
     * 蓝牙通道
     */
    private AuthSession bleChannel;

    /**
     * 回调对象
     */
    RtcCallback callback;

    /**
     * 同步RTC时间
     *
     * @param vehicleId  车辆识别码
     * @param bleChannel 蓝牙通道
     */
    public final void syncRtcTime(final String vehicleId, final AuthSession bleChannel, RtcCallback callback) {
        // Checked first, so every later path can rely on having a callback to report to.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        // Kept on the instance because the later async steps read the field, not this parameter.
        this.callback = callback;

        if (bleChannel == null) {
            // A null channel ends the flow with 3000. The stored bleChannel is left unchanged and
            // nothing is sent.
            this.callback.onRtcError(new QuaririaException(3000));
            return;
        }
        this.bleChannel = bleChannel;
        // Marks the start of the sync on the shared reporter before any request is made.
        AnalyticsReporter.getInstance().markRtcSyncStart(); // 记录开始时间

        // Type 3 makes the vehicle supply a random value and a time, which are then forwarded to
        // the server. Any other type goes straight to the server with empty strings for both.
        if (SDKConfigManager.getRtcCalibrateType() == 3) { // 需要从车上获取随机数校验时钟RTC
            // Precondition: a BleClient must already be registered for this vehicle id.
            BleClient bleClient = BleSessionMultiton.getInstance().get(vehicleId);

            BleGetRTCRandomRequest request = new BleGetRTCRandomRequest();
            request.setVin(vehicleId);

            bleClient.sendRequest(bleChannel, request, new BleWriteCallback() {
                @Override
                public void onWriteFailure(BleWriteFailure exception) {
                    LogUtils.i("RTCManager", "getRtcRandom onWriteFailure() exception:" + exception);
                    // A failed write of the random request ends the flow with 3002, and no
                    // analytics event is recorded.
                    RtcManager.this.callback.onRtcError(new QuaririaException(3002)); // 蓝牙写数据失败

                }

                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    LogUtils.i("RTCManager", "getRtcRandom onWriteSuccess() justWrite:" + ByteTools.hexBytes2String(justWrite));
                }
            }, new ReceiveCallback() {
                @Override
                public void onReceive(Object data, BleWholeProtocol onReceivePack) {
                    BleGetRTCRandomResponse randomResponse = (BleGetRTCRandomResponse) data;
                    LogUtils.i("RTCManager", "getRtcRandom onReceive() data:" + randomResponse + ",onReceivePack:" + onReceivePack);

                    // Only a response flagged as success moves on. Its random value and time
                    // become the second and third RTCRequest arguments.
                    if (randomResponse.isSuccess()) { // 成功
                        // 切回主线程请求RTC时间
                        MainHandler.getInstance()
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs through MainHandler, so the server request is
                                        // started from that handler rather than inside the BLE
                                        // receive callback.
                                        requestRtcTime(vehicleId,
                                                randomResponse.getRandom(), randomResponse.getTime());
                                    }
                                });


                    } else { // 获取失败
                        // An unsuccessful response and a BLE failure both map to 5114, so the
                        // caller cannot tell them apart by code.
                        RtcManager.this.callback.onRtcError(new QuaririaException(5114));//SDK：获取车端RTC随机数返回值有误

                    }
                }

                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("RTCManager", "getRtcRandom  onFail() exception:" + exception);
                    RtcManager.this.callback.onRtcError(new QuaririaException(5114)); // 获取车端RTC随机数据异常
                }
            });

        } else { // 无需从车上获取随机数校验时钟RTC

            requestRtcTime(vehicleId, "", "");
        }


    }


    /**
     * 网络请求RTC时间
     *
     * @param vehicleId       车辆识别码
     * @param rtcRespRandom40 RTC随机数
     * @param rtcMinuteOffset RTC数据
     */
    final void requestRtcTime(final String vehicleId, String rtcRespRandom40,
                              String rtcMinuteOffset) {
        // Checked before any server call. With no network, the flow ends with 4000.
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            callback.onRtcError(
                    new QuaririaException(4000));
            return;
        }

        RequestCenter.requestRTCTime(
                new RTCRequest(vehicleId, rtcRespRandom40, rtcMinuteOffset),
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        SimpleResponse simpleResponse = (SimpleResponse) responseObj;
                        LogUtils.d("RTCManager", "requestRTCTime : onSuccess()");
                        // The decrypted JSON must hold a non-empty rtcTime. An empty body, an
                        // empty rtcTime, or any exception thrown while parsing or starting the BLE
                        // write all end with 3003.
                        String clearJson = simpleResponse.getClearJson();
                        if (TextUtils.isEmpty(clearJson)) {
                            LogUtils.d("RTCManager",
                                    "Failed to download rtc time：res data is null");
                            callback.onRtcError(
                                    new QuaririaException(3003));
                        } else {
                            try {
                                Gson gson = new Gson();
                                RtcTimeBean rtcTime =
                                        gson.fromJson(clearJson, RtcTimeBean.class);
                                String rtc = rtcTime.getRtcTime();
                                LogUtils.d("RTCManager", "requestRTCTime : onSuccess() rtcTime:" + rtc);

                                if (StringUtils.isEmpty(rtc)) {
                                    LogUtils.d("RTCManager",
                                            "requestRTCTime:onSuccess rtcTime is null or empty...");

                                    callback.onRtcError(new QuaririaException(
                                            3003));
                                    return;
                                }
                                // The server's time string is sent on as is. The outcome of the
                                // write arrives later through the BLE callbacks, not through this
                                // try block.
                                writeRtcTimeToBle(vehicleId, rtc);
                            } catch (Exception e) {
                                callback.onRtcError(new QuaririaException(
                                        3003));
                            }
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException exception) {
                        LogUtils.d("RTCManager", "Failed to download rtc time：" + exception);
                        // The HTTP error code is passed through unchanged as the QuaririaException
                        // code.
                        callback.onRtcError(new QuaririaException(exception.getErrorCode()));
                    }
                });
    }

    /**
     * 写RTC数据到车端
     *
     * @param vehicleId 车辆识别码
     * @param rtc       RTC时间
     */
    private void writeRtcTimeToBle(final String vehicleId, String rtc) {
        // 设置RTC时间
        BleSetRTCRequest setRTCReq = new BleSetRTCRequest();
        // Only the RTC string is set on this request. The target client comes from the vehicle-id
        // lookup below.
        setRTCReq.setRtcTime(rtc);

        BleClient bleClient = BleSessionMultiton.getInstance().get(vehicleId);
        // Writes on the channel stored by syncRtcTime, because this method takes no channel
        // parameter.
        bleClient.sendRequest(bleChannel, setRTCReq, new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleWriteFailure exception) {
                LogUtils.i("RTCManager", "writeRtcTimeToBle onWriteFailure() exception:" + exception);
                // A failed write ends the flow with 3002 and, unlike a failed response, is not
                // reported to analytics.
                callback.onRtcError(new QuaririaException(3002)); // 蓝牙写数据失败

            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.i("RTCManager", "writeRtcTimeToBle onWriteSuccess() justWrite:" + ByteTools.hexBytes2String(justWrite));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object data, BleWholeProtocol onReceivePack) {
                // The cast relies on the client decoding the answer to a set-RTC request into a
                // BleSetRTCResponse.
                BleSetRTCResponse setRTCResp = (BleSetRTCResponse) data;
                LogUtils.i("RTCManager", "writeRtcTimeToBle onReceive() data:" + setRTCResp + ",onReceivePack:" + onReceivePack);

                // 上报: 成功
                reportRtcEvent(vehicleId, 1, 0);
                // Any decoded set-RTC response counts as success. The timestamp given to the
                // caller is the phone's clock when the response arrives, not the server RTC value.
                callback.onRtcSet(vehicleId, System.currentTimeMillis());

            }

            @Override
            public void onFail(BleException exception) {
                LogUtils.i("RTCManager", "writeRtcTimeToBle  onFail() exception:" + exception);
                // The BLE code and description pass straight into the SDK exception, so onRtcError
                // can carry BLE codes here and SDK codes elsewhere.
                reportRtcEvent(vehicleId, 0, exception.getCode());
                callback.onRtcError(new QuaririaException(exception.getCode(), exception.getDescription())); // 发送指令失败
            }
        });
    }

    /**
     * 上报RTC同步日志
     *
     * @param vehicleId 车辆识别码
     * @param state     结果
     * @param errorCode 错误码
     */
    static void reportRtcEvent(String vehicleId, int state, int errorCode) {
        // Uses event id 001014006. Its time field comes from getStartTime, unlike the auth
        // reports, which use the time of the event.
        AnalyticsReporter.getInstance().reportEvent("001014006", new AnalyticsValue()
                .put("vehicle_id", vehicleId)
                .put("state", state)
                .put("error_code", errorCode) // 错误码  没有错误返回：0
                .put("time", AnalyticsReporter.getInstance().getStartTime()));
    }


    /**
     * Each failure path in RtcManager calls onRtcError and ends the flow. onRtcSet is called only
     * after the vehicle answers the RTC write.
     */
    public interface RtcCallback {

        /**
         * 车端RTC数据设置成功
         *
         * @param vehicleId 车辆识别码
         * @param md        设置成功时的时间戳
         */
        void onRtcSet(String vehicleId, long md);

        /**
         * RTC时间同步失败
         *
         * @param exception 异常
         */
        void onRtcError(QuaririaException exception);
    }

}
