/*
 * Keeps the parking signal values that subclasses change and builds BLE requests from them.
 * getSyncRequest copies the current fields into a new BleParkDataSyncRequest and adds the battery
 * level, an alternating heartbeat bit when enabled and a rolling 0 to 15 counter.
 * getChallengerRequest builds a challenge reply from challengeResponse with its own separate
 * rolling counter. The setters only store values and nothing is sent here, so a change shows up in
 * the next request built.
 */
package com.quariria.key.park.internal.rpa.sender;

import com.quariria.key.ble.bean.send.BleChallengeRequest;
import com.quariria.key.ble.bean.send.BleParkDataSyncRequest;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.SystemUtil;

import java.util.List;

/**
 * 发送数据基类
 */

public class BaseDataSender {
    /**
     * 当前rpa检查请求
     */
    protected int rpaCheckRequest;

    /**
     * 当前rpa设备状态
     */
    protected int rpaDeviceStatus;

    /**
     * 当前泊车方向
     */
    protected int direction;

    /**
     * rpa失败原因
     */
    protected int rpaFailureReason;

    /**
     * 当前取消按钮的状态
     */
    protected int cancelBtnStatus;

    /**
     * 当前取消按钮状态有效性
     */
    protected int cancelBtnStatusValid;

    /**
     * rpa按钮状态
     */
    protected int rpaBtnStatus;

    /**
     * rpa按钮有效性
     */
    protected int rpaBtnStatusValid;

    /**
     * 初始手势状态
     */
    protected int initGestureStatus;

    /**
     * 保存最新发送的数据
     */
    protected BleParkDataSyncRequest lastRequest;

    /**
     * 保存最新的challenge请求
     */
    protected BleChallengeRequest lastChallengeRequest;

    /**
     * Counter stamped on each sync request; getParkingMsgCount keeps the returned value within 0
     * to 15.
     */
    protected int msgCounter;

    /**
     * Separate counter for challenge requests, wrapped the same way, so the two message kinds are
     * numbered independently.
     */
    protected int challengeMsgCounter;

    /**
     *  rpa质询请求返回码
     */
    protected int challengeResponse;

    /**
     * 是否需要发送心跳
     */
    private boolean needSendBeatHeart = false;

    /**
     * Heartbeat bit, toggled between 0 and 1 each time a sync request is built while heartbeat
     * sending is on.
     */
    private byte beatHeart = 0;

    protected SendDataCallback sendDataCallback;

    public interface SendDataCallback {
        /**
         * 异常停止回调
         * @param exceptions 异常类
         */
        void onSendAbnormalStop(final List<QuaririaException> exceptions);
    }

    /**
     * Fields not assigned here also start at Java's default of 0, so a new sender reports all-zero
     * statuses and both counters begin at 0.
     */
    public BaseDataSender() {
        this.cancelBtnStatus = 0;
        this.cancelBtnStatusValid = 0;
        this.rpaBtnStatus = 0;
        this.rpaBtnStatusValid = 0;
        this.initGestureStatus = 0;
        this.msgCounter = 0;
        this.challengeMsgCounter = 0;

        this.challengeResponse = 0;

    }

    public void setRpaCheckRequest(int rpaCheckRequest) {
        this.rpaCheckRequest = rpaCheckRequest;
    }

    public int getRpaCheckRequest() {
        return rpaCheckRequest;
    }

    public void setRpaDeviceStatus(int rpaDeviceStatus) {
        this.rpaDeviceStatus = rpaDeviceStatus;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setRpaFailureReason(int rpaFailureReason) {
        this.rpaFailureReason = rpaFailureReason;
    }

    public void setCancelBtnStatus(int cancelBtnStatus) {
        this.cancelBtnStatus = cancelBtnStatus;
    }

    public void setCancelBtnStatusValid(int cancelBtnStatusValid) {
        this.cancelBtnStatusValid = cancelBtnStatusValid;
    }

    public int getRpaBtnStatus() {
        return rpaBtnStatus;
    }

    public void setRpaBtnStatus(int rpaBtnStatus) {
        this.rpaBtnStatus = rpaBtnStatus;
    }

    public int getRpaBtnStatusValid() {
        return rpaBtnStatusValid;
    }

    public void setRpaBtnStatusValid(int rpaBtnStatusValid) {
        this.rpaBtnStatusValid = rpaBtnStatusValid;
    }

    public void setInitGestureStatus(int initGestureStatus) {
        this.initGestureStatus = initGestureStatus;
    }

    public int getChallengeResponse() {
        return challengeResponse;
    }

    public void setChallengeResponse(int challengeResponse) {
        this.challengeResponse = challengeResponse;
    }

    public boolean isNeedSendBeatHeart() {
        return needSendBeatHeart;
    }

    public void setNeedSendBeatHeart(boolean needSendBeatHeart) {
        this.needSendBeatHeart = needSendBeatHeart;
    }

    /**
     * To distinguish different messages
     */
    private int getParkingMsgCount() {
        // Returns the value, then increments it. Example: at 15 it returns 15 and stores 16, so
        // the next call resets to 0 and returns 0; a negative value is also reset.
        if (msgCounter > 15 || msgCounter < 0) {
            msgCounter = 0;
        }
        return msgCounter++;
    }

    /**
     * 获取电量
     * @return 电量
     */
    protected int getBatteryCapacity() {
        return SystemUtil.getBatteryCapacity(InitBusiness.getContext());
    }

    private byte getAndChangeBeatHeart() {
        byte result = beatHeart;
        // Returns the old value and flips it, so successive calls yield 0, 1, 0, 1 and so on.
        beatHeart = (byte) (0 == beatHeart ? 1 : 0);
        return result;
    }

    /**
     * 封装需要发送的数据
     * @return 泊车数据
     */
    protected BleParkDataSyncRequest getSyncRequest() {
        // Each call advances msgCounter, so building a request only to inspect it still uses up a
        // counter value.
        BleParkDataSyncRequest request = new BleParkDataSyncRequest();
        request.setRpaCheckRequest(rpaCheckRequest);
        request.setRpaDeviceStatus(rpaDeviceStatus);
        request.setCancelBtnStatus(cancelBtnStatus);
        request.setCancelBtnStatusValid(cancelBtnStatusValid);
        request.setRpaBtnStatus(rpaBtnStatus);
        request.setRpaBtnStatusValid(rpaBtnStatusValid);
        request.setInitGestureStatus(initGestureStatus);
        request.setBatteryCapacity(getBatteryCapacity());
        request.setDirection(direction);
        request.setRpaFailureReason(rpaFailureReason);
        // With heartbeat off, the request's heartbeat field is left unset and the toggle does not
        // advance.
        if (isNeedSendBeatHeart()) {
            request.setBeatHeart(getAndChangeBeatHeart());
        }
        request.setMsgCounter(getParkingMsgCount());
        return request;
    }

    /**
     * To distinguish different messages
     */
    private int getChallengeMsgCount() {
        if (challengeMsgCounter > 15 || challengeMsgCounter < 0) {
            challengeMsgCounter = 0;
        }
        return challengeMsgCounter++;
    }

    /**
     * 封装rpa质询请求数据
     * @param answerMsgId 质询应答消息ID
     * @param answerSerialCode 质询应答序列号码
     * @return rpa质询请求数据
     */
    public BleChallengeRequest getChallengerRequest(final byte answerMsgId, final short answerSerialCode) {
        BleChallengeRequest request = new BleChallengeRequest();
        // The counter stays within 0 to 15 and fits a byte; challengeResponse is narrowed to its
        // low 8 bits.
        request.setMsgCounter((byte) getChallengeMsgCount());
        request.setRpaResponse((byte) getChallengeResponse());
        request.setAnswerMsgId(answerMsgId);
        request.setAnswerSerialCode(answerSerialCode);
        return request;
    }
}
