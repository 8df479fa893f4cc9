/*
 * Turns each raw vehicle status frame into park-in completion and warning callbacks, keeping two
 * timestamps across calls, so frames must be fed in arrival order to one instance. A frame with
 * status 4 and function indicator 5 or 6 reports completion and starts a 7 s timer. Status 1
 * starts a standby timer, and after 3 s of continuous standby warnings are reported on every
 * frame. Warnings come from re-parsing the same bytes with ParseVehicleStatus and listing each
 * body item found open or unlocked.
 */
package com.quariria.key.park.internal.rpa.parkin.complete;

import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarningCode;
import com.quariria.key.park.internal.rpa.business.receiver.parser.ParseVehicleStatus;
import com.quariria.key.park.internal.rpa.parkin.complete.callback.RpaParkingInCompleteCallback;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatusParser;

import java.util.ArrayList;
import java.util.List;

public class RpaParkingInComplete {

    /**
     * Time in ms of the first completion frame, or -1 when not armed; only the standby warning
     * path clears it, so later completion frames do not restart it.
     */
    private long startCompleteTime = -1;
    /**
     * Start of the current standby run, or -1; any non-standby frame clears it, so the 3 s must be
     * continuous.
     */
    private long startStandbyTime = -1;

    /**
     * 泊车完成状态处理
     *
     * @param status   车辆状态原始数据
     * @param callback 完成及异常信息回调
     */
    public void processComplete(byte[] status, RpaParkingInCompleteCallback callback) {
        RpaVehicleStatus vehicleStatus = RpaVehicleStatusParser.getVehicleStatus(status);

        boolean isSupportParkingMode = vehicleStatus.apaActFuncInd == 5 ||
                vehicleStatus.apaActFuncInd == 6;

        // Both conditions must hold on the same frame; status 4 alone with any other indicator
        // counts as not complete.
        boolean isComplete = vehicleStatus.apaStatus == 4 && isSupportParkingMode;

        boolean isStandby = vehicleStatus.apaStatus == 1;

        // 记录完成的开始时间，7s后上报异常信息
        if (isComplete) {
            // Runs on every completion frame, not just the first, so the callback may fire
            // repeatedly.
            callback.onParkInComplete();
            if (startCompleteTime == -1) {
                startCompleteTime = System.currentTimeMillis();
            }
        }


        if (isStandby) {
            // 记录待机的开始时间，持续3s后上报异常信息
            if (startStandbyTime == -1) {
                startStandbyTime = System.currentTimeMillis();
            }
            // Example: standby first seen at t=1000 and again at t=4000 gives 3000 >= 3000, so
            // warnings fire, and they fire again on each later standby frame.
            if (System.currentTimeMillis() - startStandbyTime >= 3000) {
                // Disarming the completion timer stops the 7 s check from also firing once standby
                // ends.
                startCompleteTime = -1;
                callback.onParkInCompleteWarning(getWarnings(status));
            }
            // Returning here skips the 7 s check for as long as the vehicle stays in standby.
            return;
        }
        startStandbyTime = -1;

        // 完成后等待7s，判断是否有异常信息
        if (startCompleteTime != -1 &&
                System.currentTimeMillis() - startCompleteTime >= 7000) {
            // Example: completion first seen at t=0 and a non-standby frame at t=7000 gives 7000
            // >= 7000; the timer stays set, so every later frame reports again.
            callback.onParkInCompleteWarning(getWarnings(status));
        }
    }

    /**
     * 获取泊入异常信息
     *
     * @param status 车辆状态原始数据
     * @return 获取到的异常信息，如果没有，则返回空集合
     */
    private List<QuaririaParkInWarning> getWarnings(byte[] status) {
        ParseVehicleStatus vehicleStatus = new ParseVehicleStatus(status);

        // Stays empty when every item is closed; the order of the checks below sets the order of
        // the warnings.
        List<QuaririaParkInWarning> warningList = new ArrayList<>(1);

        if (!vehicleStatus.isPowerClosed()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_POWER_NOT_OFF));
        }

        if (!vehicleStatus.isDoorClosed()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_DOOR_UNCLOSED));
        }

        if (!vehicleStatus.isTrunkClosed()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_TRUNK_UNLOCK));
        }

        if (!vehicleStatus.isHoodClosed()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_HOOD_UNCLOSED));
        }

        if (!vehicleStatus.isDoorLocked()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_DOOR_UNLOCK));
        }

        if (!vehicleStatus.isWindowClosed()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_WINDOW_UNCLOSED));
        }

        if (!vehicleStatus.isSunroofClosed()) {
            warningList.add(new QuaririaParkInWarning(QuaririaParkInWarningCode.QUARIRIA_PARK_IN_WARNING_SUNROOF_UNCLOSED));
        }

        return warningList;
    }

}
