/*
 * Sends the parking sync request to the connected vehicle over BLE in a loop, one write at a time,
 * while canSendData is set. startHandShake opens a new session and starts the loop thread.
 * startParking, pauseParking, completeParking and cancelParking only change fields that the next
 * frame carries. Each loop pass starts a thread for one write and waits on mutex for up to 5000 ms
 * until the write callback notifies it. completeParking and cancelParking schedule a stop 3000 ms
 * later on the main handler, which is dropped if sendSession has changed by then.
 */
package com.quariria.key.park.internal.rpa.sender;

import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.ble.ParkingBleManager;
import com.quariria.key.park.internal.rpa.constants.RpaDeviceStatus;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

/**
 * 泊车数据周期下发模块
 */

public class RpaDataSender extends BaseDataSender {

    /**
     * 连接车辆的vin号
     */
    private final String connectVin;

    /**
     * 是否可以发送数据
     */
    private boolean canSendData;

    /**
     * 发送失败次数
     */
    private int continuousFailTimes;

    /**
     * 发送会话序号，每次握手递增
     */
    private int sendSession;

    public RpaDataSender(String connectVin) {
        super();
        this.connectVin = connectVin;
        canSendData = false;
        continuousFailTimes = 0;
    }
    /**
     * 用于等待单次发送结果
     */
    private final Object mutex = new Object();

    /**
     * 握手
     */
    public void startHandShake() {
        // Bumping the session voids any stop still pending from an earlier complete or cancel, so
        // that stop cannot end the loop started here.
        sendSession++;
        setRpaCheckRequest(1);
        setRpaDeviceStatus(RpaDeviceStatus.RD_READY);
        // This must be set before the loop starts, since the loop exits at once while canSendData
        // is false.
        setCanSendData(true);
        startIntervalSender();
    }

    /**
     * 开始泊车
     */
    public void startParking() {
        // Unlike cancelParking, this starts no loop; the values reach the vehicle only while a
        // loop is already running.
        rpaBtnStatus = 1;
        rpaBtnStatusValid = 1;
        initGestureStatus = 1;
        cancelBtnStatus = 0;
        cancelBtnStatusValid = 0;
        setRpaDeviceStatus(RpaDeviceStatus.RD_ACTIVE);
    }

    /**
     * 暂停泊车
     */
    public void pauseParking() {
        // Device status is left as it was; only button and gesture values are cleared.
        rpaBtnStatus = 0;
        rpaBtnStatusValid = 0;
        initGestureStatus = 0;
        cancelBtnStatus = 0;
        cancelBtnStatusValid = 0;
    }

    /**
     * 完泊，发送完泊信息，并开始3秒定时
     */
    public void completeParking() {
        LogUtils.i(this, "parking complete, now send complete data");
        // Same reset as cancelParking, except the cancel button values stay 0.
        setRpaDeviceStatus(RpaDeviceStatus.RD_INACTIVE);
        direction = 0;
        rpaFailureReason = 0;
        rpaCheckRequest = 0;
        initGestureStatus = 0;
        setCancelBtnStatus(0);
        setCancelBtnStatusValid(0);
        setRpaBtnStatus(0);
        setRpaBtnStatusValid(0);
        // The inactive state keeps being sent for 3000 ms. After that, unless a new handshake has
        // started, canSendData is cleared on the main handler and the loop ends once its current
        // wait finishes.
        final int session = sendSession;
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == sendSession) {
                    setCanSendData(false);
                }
            }
        }, 3000);
    }


    /**
     * 取消泊车接口
     */
    public void cancelParking() {
        LogUtils.i(this, "enter rpa data sender cancel parking");
        setRpaDeviceStatus(RpaDeviceStatus.RD_INACTIVE);
        direction = 0;
        rpaFailureReason = 0;
        rpaCheckRequest = 0;
        initGestureStatus = 0;
        setCancelBtnStatus(1);
        setCancelBtnStatusValid(1);
        setRpaBtnStatus(0);
        setRpaBtnStatusValid(0);
        final int session = sendSession;
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == sendSession) {
                    setCanSendData(false);
                }
            }
        }, 3000);
        // If an earlier stop already ended the loop, it is restarted so the cancel values are
        // still sent until the delayed stop runs.
        if (!canSendData) {
            setCanSendData(true);
            startIntervalSender();
        }
    }
    public void setCanSendData(boolean canSendData) {
        this.canSendData = canSendData;
    }

    /**
     * 新开一个线程，循环发送数据
     */
    private void startIntervalSender() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }).start();
    }

    private void loop() {
        LogUtils.i(this, "开始发送泊车数据");
        while (canSendData) {
            // The mutex is held while the write thread starts, and the callbacks need it to
            // notify. A notify can therefore run only after wait has released the mutex, so it
            // cannot be missed.
            synchronized (mutex) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long currentTime = System.currentTimeMillis();
                    ParkingBleManager.getInstance().send(connectVin, getSyncRequest(), new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int code, int description, byte[] data) {
                            LogUtils.i(this, "泊车数据写数据成功数据为：" + ByteTools.hexBytes2String(data) + "耗时：" + (System.currentTimeMillis() - currentTime));
                            continuousFailTimes = 0;
                            synchronized (mutex) {
                                mutex.notify();
                            }
                        }

                        @Override
                        public void onWriteFailure(BleWriteFailure exception) {
                            LogUtils.i(this, "=====泊车数据写数据失败，耗时：" + (System.currentTimeMillis() - currentTime));
                            // Consecutive failures seen with counts 0, 1 and 2 wake the loop at
                            // once. From the fourth one on there is no notify, and the loop waits
                            // the full 5000 ms before the next frame. A success resets the count.
                            if (continuousFailTimes < 3) {
                                synchronized (mutex) {
                                    mutex.notify();
                                }
                            }
                            continuousFailTimes += 1;
                        }
                    }, null);
                }
            }).start();
                try {
                    // The timeout bounds each pass when no callback wakes the loop.
                    mutex.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.i(this, "泊车数据结束发送");
    }

}
