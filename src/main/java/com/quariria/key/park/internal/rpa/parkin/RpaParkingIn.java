/*
 * Drives one remote parking-in session as a state machine fed by raw vehicle frames. Each frame
 * arrives through onReceiveStatus, is parsed, and passes through stage handlers that each act only
 * in their own state: readiness detection, the handshake after the app calls enableParkingIn,
 * self-check, guidance, completion, recovery and terminate interrupts, power-off and config. The
 * parkingInState field is shared by these handlers, the app-facing methods and the callbacks, some
 * of which run on new threads. Cancelling or completing sends a command and schedules a reset 8 s
 * later on the main handler.
 */
package com.quariria.key.park.internal.rpa.parkin;

import static com.quariria.key.park.internal.rpa.constants.BcmKeyStatus.BCM_KEY_STATUS_ON;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_INIT;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_CHECK_SUCCESS;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_COMPLETE;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_COMPLETE_WITH_WARNING;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_GUIDANCE;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_START_SELF_CHECKING;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_STATE_RECEIVED;
import static com.quariria.key.park.internal.rpa.parkin.state.ParkingInState.PARK_IN_STOP;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.rpa.base.RpaParkingBase;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.internal.rpa.check.RpaChecker;
import com.quariria.key.park.internal.rpa.config.QuaririaParkConfig;
import com.quariria.key.park.internal.rpa.constants.ApaAuthStatus;
import com.quariria.key.park.internal.rpa.constants.VcuVehRdyStatus;
import com.quariria.key.park.internal.rpa.interrupt.RecoveryInterrupt;
import com.quariria.key.park.internal.rpa.interrupt.TerminateInterrupt;
import com.quariria.key.park.internal.rpa.interrupt.callback.InterruptCallback;
import com.quariria.key.park.internal.rpa.parkin.callback.ParkingInCallback;
import com.quariria.key.park.internal.rpa.parkin.complete.RpaParkingInComplete;
import com.quariria.key.park.internal.rpa.parkin.complete.callback.RpaParkingInCompleteCallback;
import com.quariria.key.park.internal.rpa.parkin.state.ParkingInState;
import com.quariria.key.park.internal.rpa.sender.RpaDataSender;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatusParser;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

import java.util.List;

public class RpaParkingIn extends RpaParkingBase {

    private final RpaDataSender rpaDataSender;

    private final RpaChecker rpaChecker;

    private final RpaParkingInComplete parkingInComplete;

    private final ParkingInCallback parkingCallback;

    private ParkingInState parkingInState;

    /**
     * Stays -1 until the first frame seen in PARK_IN_ENABLED; the 35 000 ms handshake limit is
     * measured from that moment.
     */
    private long startEnableTime = -1L;

    private final RecoveryInterrupt recoveryInterrupt;

    private final TerminateInterrupt terminateInterrupt;

    /**
     * Each instance builds its own sender, checker, completion tracker and interrupt detectors, so
     * their remembered codes belong to this session only.
     */
    public RpaParkingIn(String vin, ParkingInCallback callback) {
        setState(PARK_INIT);
        parkingCallback = callback;
        rpaChecker = new RpaChecker();
        rpaDataSender = new RpaDataSender(vin);
        parkingInComplete = new RpaParkingInComplete();
        parkConfig = new QuaririaParkConfig();
        recoveryInterrupt = new RecoveryInterrupt();
        terminateInterrupt = new TerminateInterrupt();
    }

    private void setState(ParkingInState state) {
        LogUtils.i(this, "enter set state, new state is " + state);
        parkingInState = state;
    }

    /**
     * Handlers run in a fixed order on the same frame, so one frame can advance more than one
     * stage. For example, a frame that completes the handshake moves the state to
     * PARK_IN_START_SELF_CHECKING, and the same raw bytes then go straight to the self-check.
     */
    @Override
    public void onReceiveStatus(byte[] receive) {
        LogUtils.i(this, "on parking in receive vehicle info: " + ByteTools.hexBytes2String(receive) + ", current state is " + parkingInState);
        RpaVehicleStatus status = RpaVehicleStatusParser.getVehicleStatus(receive);
        startHeartTimeOut();
        processVehicleEnableParkingIn(status);
        processVehicleRevokeParkingIn(status);
        processHandShake(status);
        processSelfCheck(receive);
        processGuidance(status);
        processParkingComplete(receive);
        processRecInd(status);
        processTerminate(status);
        processPowerOff(status);
        processConfig(status);
    }

    private void processPowerOff(RpaVehicleStatus status) {
        // Applies from PARK_IN_STATE_RECEIVED up to, but not including, PARK_IN_COMPLETE, by enum
        // value. Key status 0 or APA status 0 or 5 then stops parking with 10006.
        if (parkingInState.getValue() >= PARK_IN_STATE_RECEIVED.getValue() && parkingInState.getValue() < PARK_IN_COMPLETE.getValue()) {
            if (status.bcmKeyStatus == 0 || status.apaStatus == 0 || status.apaStatus == 5) {
                LogUtils.i(this, "avp receive power off or apa off, now state is " + parkingInState.getValue() + ", now apa status is " + status.apaStatus);
                onProcessParkingStop(10006);
            }
        }
    }

    public void processVehicleEnableParkingIn(RpaVehicleStatus status) {
        if (parkingInState != PARK_INIT) {
            return;
        }
        // Ready means APA status 2, gear 4 and active function 1 or 2. The revoke check below is
        // the exact negation, so the state can switch between PARK_INIT and PARK_IN_STATE_RECEIVED
        // as frames change.
        boolean vehicleReady = status.apaStatus == 2
                && status.gearInfo == 4
                && (status.apaActFuncInd == 1 || status.apaActFuncInd == 2);
        if (vehicleReady) {
            setState(PARK_IN_STATE_RECEIVED);
            parkingCallback.onReceiveParkIn();
        }
    }

    public void processVehicleRevokeParkingIn(RpaVehicleStatus status) {
        if (parkingInState != PARK_IN_STATE_RECEIVED) {
            return;
        }
        boolean vehicleNotReady = status.apaStatus != 2
                || status.gearInfo != 4
                || (status.apaActFuncInd != 1 && status.apaActFuncInd != 2);
        if (vehicleNotReady) {
            setState(PARK_INIT);
            parkingCallback.onRevokeParkIn();
        }
    }

    /**
     * Ignored unless the vehicle has already reported readiness. Afterwards, incoming frames are
     * judged by processHandShake.
     */
    public void enableParkingIn() {
        LogUtils.i(this, "enter app enable parking in");
        if (parkingInState != PARK_IN_STATE_RECEIVED) {
            return;
        }
        setState(ParkingInState.PARK_IN_ENABLED);
        rpaDataSender.startHandShake();
    }

    private void processHandShake(RpaVehicleStatus status) {
        if (parkingInState != ParkingInState.PARK_IN_ENABLED) {
            return;
        }
        if (startEnableTime == -1L) {
            startEnableTime = System.currentTimeMillis();
        }
        boolean actFuncOk = status.apaActFuncInd == 5 || status.apaActFuncInd == 6;
        // Success needs all five conditions at once; any one failing keeps waiting until the
        // timeout.
        boolean shakeHandSuccess = status.bcmKeyStatus == BCM_KEY_STATUS_ON
                && status.vcuReadyStatus == VcuVehRdyStatus.READY
                && status.apaStatus == 2
                && status.apaAuthStatus == ApaAuthStatus.PASS
                && actFuncOk;
        // Copy of the checked fields, used only to log them as JSON.
        HandShakesStatus handShakesStatus = new HandShakesStatus();
        handShakesStatus.apaActFuncInd = status.apaActFuncInd;
        handShakesStatus.bcmKeyStatus = status.bcmKeyStatus;
        handShakesStatus.vcuReadyStatus = status.vcuReadyStatus;
        handShakesStatus.apaStatus = status.apaStatus;
        handShakesStatus.apaAuthStatus = status.apaAuthStatus;
        LogUtils.i(this, "hand shakes status is " + new Gson().toJson(handShakesStatus));
        if (shakeHandSuccess) {
            // The searching timeout started here is removed once the checker reports 0.
            startSearchingTimeOut();
            setState(PARK_IN_START_SELF_CHECKING);
            return;
        }
        // Checked only when a frame arrives, so the 10018 stop fires on the first frame after 35 s
        // without success, not exactly at 35 s.
        if (System.currentTimeMillis() - startEnableTime > 35_000) {
            LogUtils.e(this, "parking in shakes success time out, now stop parking");
            parkingCallback.onParkInStop(10018);
            cancelParking();
        }
    }

    private void processSelfCheck(byte[] receive) {
        // Frames keep reaching the checker after it has passed, until guidance begins.
        if (parkingInState == ParkingInState.PARK_IN_START_SELF_CHECKING || parkingInState == ParkingInState.PARK_IN_CHECK_SUCCESS) {
            rpaChecker.executeCheck(receive, checkCallback);
        }
    }

    /**
     * Common stop path for power-off and checker stops: the app is told first, then cancelParking
     * does nothing if the state is already at or past PARK_IN_COMPLETE.
     */
    @Override
    protected void onProcessParkingStop(int errCode) {
        parkingCallback.onParkInStop(errCode);
        cancelParking();
    }

    private void onProcessCheckResult(int errCode) {
        // Only 0 counts as passed; any other code is forwarded without a state change, so checking
        // continues on later frames.
        if (errCode == 0) {
            removeSearchingTimeOut();
            setState(PARK_IN_CHECK_SUCCESS);
        }
        // The app callback runs on a new thread, so frame handling does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                parkingCallback.onParkCheckResult(errCode);
            }
        }).start();
    }

    private final RpaChecker.Callback checkCallback = new RpaChecker.Callback() {
        @Override
        public void onResult(int code) {
            onProcessCheckResult(code);
        }

        @Override
        public void onStop(int code) {
            onProcessParkingStop(code);
        }
    };

    private void processGuidance(RpaVehicleStatus status) {
        if (parkingInState != ParkingInState.PARK_IN_CHECK_SUCCESS) {
            return;
        }
        // APA status 3 marks the start of guidance; the guidance timeout started here is removed
        // on completion.
        if (status.apaStatus == 3) {
            LogUtils.i(this, "now is guidance state");
            startGuidanceTimeOut();
            setState(PARK_IN_GUIDANCE);
        }
    }

    private void processParkingComplete(byte[] receive) {
        // Completion processing also continues in PARK_IN_COMPLETE, so a later warning can still
        // be detected.
        if (parkingInState != PARK_IN_GUIDANCE && parkingInState != PARK_IN_COMPLETE) {
            return;
        }
        parkingInComplete.processComplete(receive, parkingInCompleteCallback);
    }

    private final RpaParkingInCompleteCallback parkingInCompleteCallback = new RpaParkingInCompleteCallback() {

        @Override
        public void onParkInComplete() {
            // Only the first completion during guidance counts; repeats in PARK_IN_COMPLETE are
            // ignored.
            if (parkingInState == PARK_IN_GUIDANCE) {
                setState(PARK_IN_COMPLETE);
                removeGuidanceTimeOut();
                parkingCallback.onParkInComplete();
            }
        }

        @Override
        public void onParkInCompleteWarning(final List<QuaririaParkInWarning> warning) {
            // Warnings are accepted only after plain completion. Moving to
            // PARK_IN_COMPLETE_WITH_WARNING makes them reported once before completeParking runs
            // on its own thread.
            if (parkingInState == PARK_IN_COMPLETE) {
                setState(PARK_IN_COMPLETE_WITH_WARNING);
                parkingCallback.onParkInCompleteWithWarning(warning);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        completeParking();
                    }
                }).start();
            }
        }
    };

    /**
     * Public and also reached after a completion warning. The complete command is sent off the
     * calling thread, and the reset is posted to the main handler 8 s later.
     */
    public void completeParking() {
        LogUtils.i(this, "enter parking in complete");
        new Thread(new Runnable() {
            @Override
            public void run() {
                rpaDataSender.completeParking();
            }
        }).start();
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                onProcessParkReset();
            }
        }, 8_000);
    }

    private void processRecInd(RpaVehicleStatus status) {
        // Recovery and terminate checks run only during guidance, so their remembered codes only
        // reflect guidance frames.
        if (parkingInState != PARK_IN_GUIDANCE) {
            return;
        }
        recoveryInterrupt.check(status, recIndCallback);
    }

    private final InterruptCallback recIndCallback = new InterruptCallback() {
        @Override
        public void onResult(int errCode) {
            super.onResult(errCode);
            // 0 arrives when RecoveryInterrupt leaves recovery and means resume; any other code
            // pauses.
            if (errCode == 0) {
                LogUtils.i(this, "receive recover interrupt resume ");
                parkingCallback.onResume();
            } else {
                LogUtils.i(this, "receive recover interrupt, the error code is " + errCode);
                parkingCallback.onPause(errCode);
            }
        }
    };

    private void processTerminate(RpaVehicleStatus status) {
        if (parkingInState != PARK_IN_GUIDANCE) {
            return;
        }
        terminateInterrupt.check(status, terminateCallback);
    }

    private final InterruptCallback terminateCallback = new InterruptCallback() {
        @Override
        public void onResult(int errCode) {
            super.onResult(errCode);
            LogUtils.i(this, "receive terminate interrupt, the error code is " + errCode);
            // Stop notice and cancel run together on a new thread, in that order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    parkingCallback.onParkInStop(errCode);
                    cancelParking();
                }
            }).start();
        }
    };

    @Override
    public void cancelParking() {
        LogUtils.i(this, "enter park in cancel, current state is " + parkingInState);
        // States with a value at or above PARK_IN_COMPLETE are not cancelled.
        if (parkingInState.getValue() >= PARK_IN_COMPLETE.getValue()) {
            LogUtils.e(this, "current state can not cancel");
            return;
        }
        setState(PARK_IN_STOP);
        new Thread(new Runnable() {
            @Override
            public void run() {
                rpaDataSender.cancelParking();
            }
        }).start();
        // The reset follows 8 s after the cancel command, posted to the main handler.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                onProcessParkReset();
            }
        }, 8_000);
    }

    @Override
    public void setEffectivelyTouching(boolean isTouching) {
        // Press and release are forwarded only after the check has passed or during guidance;
        // pressing sends start and releasing sends pause.
        if (parkingInState != ParkingInState.PARK_IN_CHECK_SUCCESS && parkingInState != ParkingInState.PARK_IN_GUIDANCE) {
            LogUtils.i(this, "enter effectively touching, but now not support setting, now state is " + parkingInState);
            return;
        }
        LogUtils.i(this, isTouching ? "now is press state" : "now is release state");
        if (isTouching) {
            rpaDataSender.startParking();
        } else {
            rpaDataSender.pauseParking();
        }
        LogUtils.i(this, isTouching ? "当前是按压状态" : "当前是松开状态");
    }

    @Override
    protected void onProcessParkReset() {
        // The base reset runs before the app is told.
        LogUtils.i(this, "enter parking int reset state, parking int finish");
        super.onProcessParkReset();
        parkingCallback.onParkInReset();
    }

    private void processConfig(RpaVehicleStatus status) {
        // Value 1 turns heartbeat sending on; nothing here turns it back off. The press type is
        // updated from every frame, whatever the state.
        if (status.shortPressSupport == 1) {
            rpaDataSender.setNeedSendBeatHeart(true);
        }
        getConfig().setPressType(status.shortPressSupport);
    }

    /**
     * Plain holder for the handshake fields, serialized by Gson only for the log line.
     */
    public static class HandShakesStatus {
        public int apaActFuncInd;

        public int bcmKeyStatus;

        public int vcuReadyStatus;

        public int apaStatus;

        public int apaAuthStatus;
    }
}
