/*
 * Turns events from the park-out and park-in callback interfaces into calls on protected hook
 * methods, so a subclass handles both flows by overriding hooks. Each callback field is an
 * anonymous class that passes its arguments to RpaBase.this unchanged. Every hook here has an
 * empty body, so an event whose hook is not overridden is ignored. Check results, stops, pauses,
 * resumes and resets from either flow reach the same shared hook.
 */
package com.quariria.key.park.internal.rpa.base;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.internal.rpa.parkin.callback.ParkingInCallback;
import com.quariria.key.park.internal.rpa.parkout.callback.ParkingOutCallback;

import java.util.List;

/**
 * The class is not abstract, so a plain RpaBase instance can exist and does nothing on any
 * callback.
 */
public class RpaBase {

    /**
     * Bound to the enclosing instance, so each call dispatches to the subclass override of the
     * matching hook.
     */
    protected ParkingOutCallback parkingOutCallback = new ParkingOutCallback() {
        @Override
        public void onParkOutResult(int telnetReadBean, QuaririaVehicleCommandResponse quaririaVehicleCommandResponse) {
            // The int arrives in the hook as its what argument and the response as obj, with no
            // check or conversion.
            RpaBase.this.onParkingOutResult(telnetReadBean, quaririaVehicleCommandResponse);
        }

        @Override
        public void onParkCheckResult(int vehicleWorkMode) {
            RpaBase.this.onParkingCheckResult(vehicleWorkMode);
        }

        @Override
        public void onParkOutStop(int status) {
            // Park-out stop and park-in stop both land in onParkingStop, so the hook alone cannot
            // tell which flow stopped.
            RpaBase.this.onParkingStop(status);
        }

        @Override
        public void onParkOutComplete() {
            RpaBase.this.onParkingOutComplete();
        }

        @Override
        public void onPause(int status) {
            RpaBase.this.onParkingPause(status);
        }

        @Override
        public void onResume() {
            RpaBase.this.onParkingResume();
        }

        @Override
        public void onParkOutReset() {
            RpaBase.this.onParkingReset();
        }
    };

    /**
     * Only this callback carries the receive, revoke and complete-with-warning events.
     */
    protected ParkingInCallback parkingInCallback = new ParkingInCallback() {
        @Override
        public void onReceiveParkIn() {
            RpaBase.this.onReceiveParkingIn();
        }

        @Override
        public void onRevokeParkIn() {
            RpaBase.this.onRevokeParkingIn();
        }

        @Override
        public void onParkCheckResult(int vehicleWorkMode) {
            RpaBase.this.onParkingCheckResult(vehicleWorkMode);
        }

        @Override
        public void onParkInStop(int status) {
            RpaBase.this.onParkingStop(status);
        }

        @Override
        public void onParkInComplete() {
            RpaBase.this.onParkingInComplete();
        }

        @Override
        public void onParkInReset() {
            RpaBase.this.onParkingReset();
        }

        @Override
        public void onPause(int status) {
            RpaBase.this.onParkingPause(status);
        }

        @Override
        public void onResume() {
            RpaBase.this.onParkingResume();
        }

        @Override
        public void onParkInCompleteWithWarning(List<QuaririaParkInWarning> warningList) {
            // The warning list is forwarded as is, so a null or empty list reaches the hook
            // unchanged.
            RpaBase.this.onParkingInCompleteWithWarning(warningList);
        }
    };

    /**
     * 收到入库请求
     */
    protected void onReceiveParkingIn() {

    }

    /**
     * 入库请求被撤销
     */
    protected void onRevokeParkingIn() {

    }

    /**
     * 取车指令结果回调
     *
     * @param what 结果码
     * @param obj  车辆指令响应
     */
    protected void onParkingOutResult(int what, QuaririaVehicleCommandResponse obj) {

    }

    /**
     * 泊车检查结果回调
     *
     * @param code 检查结果码
     */
    protected void onParkingCheckResult(int code) {

    }

    /**
     * 停车任务被中止
     */
    protected void onParkingStop(int status) {

    }

    /**
     * 取车成功
     */
    protected void onParkingOutComplete() {

    }

    /**
     * 入库完成
     */
    protected void onParkingInComplete() {

    }

    /**
     * 停车系统重置，任务结束
     */
    protected void onParkingReset() {

    }

    /**
     * 停车系统进入PAUSE，暂停进行中的操作
     */
    protected void onParkingPause(int code) {

    }

    /**
     * 停车系统进入RESUME，恢复暂停前的操作
     */
    protected void onParkingResume() {

    }

    /**
     * 取消此次请求
     */
    public void cancelParking() {

    }

    /**
     * 入库结束
     *
     * @param list 告警结果
     */
    protected void onParkingInCompleteWithWarning(List<QuaririaParkInWarning> list) {

    }

}
