/*
 * Runs three watchdog timers for a parking task (vehicle-status heartbeat, search and guidance) as
 * delayed messages on a main-looper Handler. When a timer expires, it calls the subclass's
 * onProcessParkingStop. Each timer posts and removes messages under its own what value, and
 * onProcessParkReset clears all three. The Handler and the default config are created on first
 * use.
 */
package com.quariria.key.park.internal.rpa.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.rpa.config.QuaririaParkConfig;

public abstract class RpaParkingBase {

    protected QuaririaParkConfig parkConfig;

    /**
     * 接收车辆状态超时时间
     */
    private final static long TIME_HEART = 15 * 1000;
    /**
     * 寻车超时时间
     */
    private final static long TIME_SEARCHING = 610 * 1000;
    /**
     * 导航超时时间
     */
    private final static long TIME_GUIDANCE = 250 * 1000;

    /**
     * These what values tell the three timers apart in handleMessage and let each one be cancelled
     * on its own by removeMessages.
     */
    private final static int MSG_RECEIVE_VEHICLE_TIME_OUT = 4097;
    private final static int MSG_SEARCHING_TIME_OUT = 4098;
    private final static int MSG_GUIDANCE_TIME_OUT = 4099;

    private Handler handler;

    public abstract void setEffectivelyTouching(boolean onMainThread);

    /**
     * 接收车辆状态回调
     */
    public abstract void onReceiveStatus(byte[] responseBean);

    public abstract void cancelParking();

    /**
     * 停车任务被中止
     */
    protected abstract void onProcessParkingStop(int code);

    protected void onProcessParkReset() {
        removeHeartTimeOut();
        removeSearchingTimeOut();
        removeGuidanceTimeOut();
    }

    private Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so expiry handling and onProcessParkingStop run on the
            // main thread whichever thread started the timer.
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    if (msg.what == MSG_RECEIVE_VEHICLE_TIME_OUT) {

                        LogUtils.i(this, "receive beat heart time out");
                        // 车辆状态心跳超时，停止该过程
                        onProcessParkingStop(10070);

                    } else if (msg.what == MSG_SEARCHING_TIME_OUT || msg.what == MSG_GUIDANCE_TIME_OUT ) {

                        // 寻车或导航超时
                        onProcessParkingStop(10042);
                    }
                    // Returning false lets the Handler's own handleMessage run afterwards, which
                    // does nothing for a plain Handler.
                    return false;
                }
            });
        }
        return handler;
    }

    /**
     * Expires after 610 s unless removeSearchingTimeOut runs first. Search and guidance expiry
     * both stop with code 10042.
     */
    public void startSearchingTimeOut() {
        LogUtils.i(this, "enter start searching time out");
        getHandler().sendEmptyMessageDelayed(MSG_SEARCHING_TIME_OUT, TIME_SEARCHING);
    }

    public void removeSearchingTimeOut() {
        LogUtils.i(this, "enter remove searching time out");
        getHandler().removeMessages(MSG_SEARCHING_TIME_OUT);
    }

    public void startGuidanceTimeOut() {
        LogUtils.i(this, "enter start guidance time out");
        getHandler().sendEmptyMessageDelayed(MSG_GUIDANCE_TIME_OUT, TIME_GUIDANCE);
    }

    public void removeGuidanceTimeOut() {
        LogUtils.i(this, "enter remove guidance time out");
        getHandler().removeMessages(MSG_GUIDANCE_TIME_OUT);
    }

    protected void startHeartTimeOut() {
        // Cancelling first makes each call restart the 15 s window instead of queueing a second
        // deadline: calls at 0 s and 10 s move expiry from 15 s to 25 s.
        removeHeartTimeOut();
        getHandler().sendEmptyMessageDelayed(MSG_RECEIVE_VEHICLE_TIME_OUT, TIME_HEART);
    }

    protected void removeHeartTimeOut() {

        getHandler().removeMessages(MSG_RECEIVE_VEHICLE_TIME_OUT);
    }

    /**
     * Returns parkConfig if set. Otherwise it creates a default QuaririaParkConfig once and keeps
     * it for later calls.
     */
    public QuaririaParkConfig getConfig() {
        if (parkConfig == null) {
            parkConfig = new QuaririaParkConfig();
        }
        return parkConfig;
    }

}
