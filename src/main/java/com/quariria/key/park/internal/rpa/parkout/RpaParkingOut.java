/*
 * Drives one remote park-out run as a state machine in which several threads share parkOutState.
 * startParkOut runs on the caller's thread: it executes the command, starts the handshake and
 * blocks for up to 20 s on waitReadyMutex until onReceiveStatus sees the VCU ready. After that,
 * each status frame passes through the process steps in a fixed order, and each step checks the
 * current state before acting. Range checks use getValue(), so they rely on the declared order of
 * ParkOutState. Stops go through onProcessParkingStop into cancelParking. Both stopping and
 * completion reset the run 8 s later on MainHandler.
 */
package com.quariria.key.park.internal.rpa.parkout;

import com.google.gson.Gson;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.internal.rpa.base.RpaParkingBase;
import com.quariria.key.park.internal.rpa.check.RpaChecker;
import com.quariria.key.park.internal.rpa.config.QuaririaParkConfig;
import com.quariria.key.park.internal.rpa.constants.ApaAuthStatus;
import com.quariria.key.park.internal.rpa.constants.RpaDriverRequest;
import com.quariria.key.park.internal.rpa.constants.VcuVehRdyStatus;
import com.quariria.key.park.internal.rpa.interrupt.RecoveryInterrupt;
import com.quariria.key.park.internal.rpa.interrupt.TerminateInterrupt;
import com.quariria.key.park.internal.rpa.interrupt.callback.InterruptCallback;
import com.quariria.key.park.internal.rpa.parkout.callback.ParkingOutCallback;
import com.quariria.key.park.internal.rpa.parkout.command.ParkOutCommand;
import com.quariria.key.park.internal.rpa.parkout.command.result.ParkOutResult;
import com.quariria.key.park.internal.rpa.parkout.state.ParkOutState;
import com.quariria.key.park.internal.rpa.sender.RpaDataSender;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatusParser;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

public class RpaParkingOut extends RpaParkingBase {

    /**
     * Monitor shared by the wait in startParkOut and the notify in processVcuReady.
     */
    private final Object waitReadyMutex = new Object();

    private final ParkingOutCallback parkingCallback;
    private ParkOutState parkOutState;
    private final RpaChecker rpaChecker;
    private final ParkOutCommand parkOutCommand;
    private final RpaDataSender rpaDataSender;

    /**
     * Reset to DEFAULT at the start of each run and set to READY only by processVcuReady, so after
     * the wait it shows whether the wait ended by notify or by timeout.
     */
    private int vcuReadyStatus = VcuVehRdyStatus.DEFAULT;

    /**
     * -1 until the first frame seen in the select-direction state; measures the 35 s timeout for
     * that state.
     */
    private long startWaitForDirectionTime = -1;

    /**
     * Set when the app supplies a direction; processHandShake measures its 35 s timeout from here.
     */
    private long startHandShakeTime = -1;

    /**
     * Makes sure the function-off stop thread is started only once per run, even if more frames
     * arrive before the state changes; startParkOut clears it.
     */
    private boolean functionOffStopPending = false;

    private final RecoveryInterrupt recoveryInterrupt;
    private final TerminateInterrupt terminateInterrupt;

    /**
     * Creates the collaborators once, and every later run reuses them.
     */
    public RpaParkingOut(String appSeed, ParkingOutCallback callback) {
        setState(ParkOutState.PARK_OUT_INIT);
        parkingCallback = callback;
        parkOutCommand = new ParkOutCommand();
        rpaChecker = new RpaChecker();
        rpaDataSender = new RpaDataSender(appSeed);
        parkConfig = new QuaririaParkConfig();
        recoveryInterrupt = new RecoveryInterrupt();
        terminateInterrupt = new TerminateInterrupt();
    }

    private void setState(ParkOutState state) {
        LogUtils.i(this, "enter set state, new state is " + state);
        this.parkOutState = state;
    }

    /**
     * Blocks the caller through command execution and for up to 20 s of VCU wait;
     * startHandShakeTime is not reset here because setParkOutDirection sets it.
     */
    public void startParkOut(String appseed) {
        vcuReadyStatus = VcuVehRdyStatus.DEFAULT;
        startWaitForDirectionTime = -1;
        functionOffStopPending = false;
        setState(ParkOutState.PARK_OUT_COMMAND_EXECUTING);
        // While this call runs, cancelParking only marks the state COMMAND_CANCEL, which is acted
        // on just below.
        ParkOutResult result = parkOutCommand.execute(appseed);
        // A non-zero command error is reported with its response, and the run is reset at once
        // with no cancel sent to the vehicle.
        if (result.getErrorCode() != 0) {
            parkingCallback.onParkOutResult(result.getErrorCode(), result.getResponse());
            setState(ParkOutState.PARK_OUT_STOP);
            onProcessParkReset();
            return;
        }

        // Carries out a cancel that arrived while the command was executing.
        if (parkOutState == ParkOutState.PARK_OUT_COMMAND_CANCEL) {
            cancelParking();
            return;
        }

        setState(ParkOutState.PARK_OUT_COMMAND_SUCCESS);

        // 发送握手数据
        rpaDataSender.startHandShake();
        // 等待车控准备就绪信号
        synchronized (waitReadyMutex) {
            try {
                // Returns on notifyAll from processVcuReady or after 20000 ms; both paths fall
                // through to the checks below.
                waitReadyMutex.wait(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Another thread may have stopped the run during the wait, and in that case nothing more
        // is done here.
        if (parkOutState == ParkOutState.PARK_OUT_STOP) {
            LogUtils.i(this, "receive select direction result, but now is function off, stop parking");
            return;
        }

        // Still DEFAULT means the wait timed out without a READY frame, so the run stops with code
        // 10019.
        if (vcuReadyStatus != VcuVehRdyStatus.READY) {
            LogUtils.e(this, "not receive vcu ready, now stop parking");
            onProcessParkingStop(10019);
            return;
        }

        setState(ParkOutState.PARK_OUT_WAIT_FOR_SELECT_DIRECTION_SIGNAL);
    }

    @Override
    public void onReceiveStatus(byte[] status) {
        // The frame is parsed once; only the self-check gets the raw bytes. The steps run in
        // sequence, so a state change made by one step is seen by later steps in the same frame.
        // For example, a completed handshake moves the run to START_SELF_CHECKING and the checker
        // runs on that same frame.
        RpaVehicleStatus vehicleStatus = RpaVehicleStatusParser.getVehicleStatus(status);
        LogUtils.i(this, "on parking out receive vehicle info: " + ByteTools.hexBytes2String(status) + ", current state is " + parkOutState);

        // 已收到状态做超时判断
        startHeartTimeOut();
        //处理车控准备就绪
        processVcuReady(vehicleStatus);
        // 处理选择泊出方向
        processSelectDirection(vehicleStatus);
        // 处理APP 发送方向后握手
        processHandShake(vehicleStatus);
        // 处理自检
        processSelfCheck(status);
        // 处理引导
        processGuidance(vehicleStatus);
        // 处理泊出完成
        processParkingComplete(vehicleStatus);
        // 处理中断恢复
        processRecInd(vehicleStatus);
        // 处理中断终止
        processTerminate(vehicleStatus);
        // These three steps run on every frame; processFunction and processPowerOff apply their
        // own state ranges, and processConfig applies none.
        processFunction(vehicleStatus);
        processPowerOff(vehicleStatus);
        processConfig(vehicleStatus);
    }

    /**
     * Acts only in states from START_SELF_CHECKING up to, but not including, COMPLETE. Key status
     * 0 or apa status 0 or 5 stops the run with 10006, and the stop runs on the receiving thread.
     */
    private void processPowerOff(RpaVehicleStatus vehicleStatus) {
        // 开始自检后到泊出完成前
        if (parkOutState.getValue() >= ParkOutState.PARK_OUT_START_SELF_CHECKING.getValue() &&
                parkOutState.getValue() < ParkOutState.PARK_OUT_COMPLETE.getValue()) {
            // 下电或者泊车功能关闭
            if (vehicleStatus.bcmKeyStatus == 0 ||
                    vehicleStatus.apaStatus == 0 ||
                    vehicleStatus.apaStatus == 5) {
                LogUtils.i(this, "avp receive power off or apa off, now state is " +
                        parkOutState.getValue() + ", now apa status is " + vehicleStatus.apaStatus);
                onProcessParkingStop(10006);
            }
        }
    }

    /**
     * Acts only from WAIT_FOR_SELECT_DIRECTION_SIGNAL up to, but not including,
     * START_SELF_CHECKING. Driver request 0x0B or apa status 0x05 stops the run with 10006 on a
     * new thread.
     */
    private void processFunction(RpaVehicleStatus vehicleStatus) {

        if (parkOutState.getValue() >= ParkOutState.PARK_OUT_WAIT_FOR_SELECT_DIRECTION_SIGNAL.getValue() &&
                parkOutState.getValue() < ParkOutState.PARK_OUT_START_SELF_CHECKING.getValue()) {

            if (!functionOffStopPending && (vehicleStatus.apaDriverRequest == 0x0B ||
                    vehicleStatus.apaStatus == 0x05)) {
                functionOffStopPending = true;
                // 准备阶段功能关闭
                LogUtils.i(this, "rpa parking out prepare state receive function off");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onProcessParkingStop(10006);
                    }
                }).start();

            }
        }

    }

    /**
     * Acts only while startParkOut is waiting in COMMAND_SUCCESS. The field is written before the
     * notify, so the woken thread reads READY.
     */
    private void processVcuReady(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_COMMAND_SUCCESS) {
            return;
        }

        if (status.vcuReadyStatus == VcuVehRdyStatus.READY) {
            vcuReadyStatus = VcuVehRdyStatus.READY;
            synchronized (waitReadyMutex) {
                waitReadyMutex.notifyAll();
            }
        }
    }

    /**
     * Example: the first frame in this state arrives at t=0, so a frame at t=35001 exceeds 35000
     * and stops with 10019, while a frame at exactly t=35000 does not.
     */
    private void processSelectDirection(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_WAIT_FOR_SELECT_DIRECTION_SIGNAL) {
            return;
        }

        if (startWaitForDirectionTime == -1) {
            startWaitForDirectionTime = System.currentTimeMillis();
        }

        // The direction-select request reports success (code 0, empty response) to the app, which
        // must then call setParkOutDirection.
        if (status.apaDriverRequest == RpaDriverRequest.POC_DIRECTION_SELECT) {
            setState(ParkOutState.PARK_OUT_WAIT_APP_SET_DIRECTION);
            LogUtils.i(this, "park out success, wait app set direction");
            parkingCallback.onParkOutResult(0, new QuaririaVehicleCommandResponse());
            return;
        }

        if (System.currentTimeMillis() - startWaitForDirectionTime > 35 * 1000) {
            LogUtils.e(this, "wait select direction signal (0x0E) time out, now stop parking");
            onProcessParkingStop(10019);
        }
    }

    /**
     * Ignored in any state other than WAIT_APP_SET_DIRECTION. The handshake timer starts before
     * the direction is sent.
     */
    public void setParkOutDirection(int direction) {
        LogUtils.i(this, "enter set direction, the direction is " + direction + ", current state is " + parkOutState);
        if (parkOutState != ParkOutState.PARK_OUT_WAIT_APP_SET_DIRECTION) {
            return;
        }

        setState(ParkOutState.PARK_OUT_DIRECTION_SELECTED);
        startHandShakeTime = System.currentTimeMillis();
        rpaDataSender.setDirection(direction);
    }

    private void processHandShake(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_DIRECTION_SELECTED) {
            return;
        }

        // Function indicator values 7 to 10 are accepted, the same set used for completion.
        boolean isSupportPMode = (status.apaActFuncInd == 7 ||
                status.apaActFuncInd == 8 ||
                status.apaActFuncInd == 9 ||
                status.apaActFuncInd == 10);

        // All five conditions must hold on a single frame; if one is missing, the handshake
        // timeout keeps running.
        boolean handShakeCompleted = status.bcmKeyStatus == 2 &&
                status.vcuReadyStatus == VcuVehRdyStatus.READY &&
                status.apaStatus == 2 &&
                status.apaAuthStatus == ApaAuthStatus.PASS &&
                isSupportPMode;
        // Copies the handshake fields so the log line shows every value checked on this frame.
        HandShakesStatus shakesStatus = new HandShakesStatus();
        shakesStatus.apaActFuncInd = status.apaActFuncInd;
        shakesStatus.bcmKeyStatus = status.bcmKeyStatus;
        shakesStatus.vcuReadyStatus = status.vcuReadyStatus;
        shakesStatus.apaStatus = status.apaStatus;
        shakesStatus.apaAuthStatus = status.apaAuthStatus;

        LogUtils.i(this, "hand shakes status is " + new Gson().toJson(shakesStatus));

        if (handShakeCompleted) {
            startSearchingTimeOut();
            setState(ParkOutState.PARK_OUT_START_SELF_CHECKING);
        } else {
            // After 35 s from the direction being set without a complete handshake, the run stops
            // with 10018.
            if (System.currentTimeMillis() - startHandShakeTime > 35 * 1000) {
                LogUtils.e(this, "hand shake time out, now stop parking out");
                onProcessParkingStop(10018);
            }
        }
    }


    /**
     * The checker keeps receiving frames after it passes, because CHECK_SUCCESS is included;
     * results arrive through checkCallback.
     */
    private void processSelfCheck(byte[] status) {

        if (parkOutState == ParkOutState.PARK_OUT_START_SELF_CHECKING ||
                parkOutState == ParkOutState.PARK_OUT_CHECK_SUCCESS) {
            rpaChecker.executeCheck(status, checkCallback);
        }
    }

    /**
     * Reports the code first, then cancelParking decides whether the current state can actually be
     * stopped.
     */
    @Override
    protected void onProcessParkingStop(int errorCode) {
        parkingCallback.onParkOutStop(errorCode);
        cancelParking();
    }

    /**
     * Only code 0 advances the state and removes the searching timeout. Every code, including
     * non-zero ones, is reported to the app on a new thread.
     */
    private void onProcessCheckResult(int errorCode) {
        if (errorCode == 0) {
            removeSearchingTimeOut();
            setState(ParkOutState.PARK_OUT_CHECK_SUCCESS);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                parkingCallback.onParkCheckResult(errorCode);
            }
        }).start();
    }

    private void processGuidance(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_CHECK_SUCCESS) {
            return;
        }

        // Apa status 3 marks the start of guidance and starts the guidance timeout.
        if (status.apaStatus == 3) {
            LogUtils.i(this, "now is guidance state");
            startGuidanceTimeOut();
            setState(ParkOutState.PARK_OUT_GUIDANCE);
        }

    }

    private void processParkingComplete(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_GUIDANCE) {
            return;
        }

        boolean isSupportParkMode = status.apaActFuncInd == 7 ||
                status.apaActFuncInd == 8 ||
                status.apaActFuncInd == 9 ||
                status.apaActFuncInd == 10;

        // Needs apa status 4, remote parking mode 1 and indicator 7 to 10 together.
        boolean completed = status.apaStatus == 4 && status.remoteParkingMode == 1 && isSupportParkMode;
        if (completed) {
            // Moving to COMPLETE before starting the thread makes later frames skip this step and
            // the steps that act only during guidance.
            setState(ParkOutState.PARK_OUT_COMPLETE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    completeParking();
                }
            }).start();
        }
    }

    /**
     * Reports completion, removes the guidance timeout, sends the completion command on its own
     * thread and resets the run 8000 ms later.
     */
    public void completeParking() {
        LogUtils.i(this, "enter parking out complete");
        parkingCallback.onParkOutComplete();
        removeGuidanceTimeOut();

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
        }, 8000);
    }

    /**
     * Recovery checks run only during guidance; results go to recIndCallback.
     */
    private void processRecInd(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_GUIDANCE) {
            return;
        }

        recoveryInterrupt.check(status, recIndCallback);
    }

    /**
     * Termination checks run only during guidance; any result stops the run through
     * terminateCallback.
     */
    private void processTerminate(RpaVehicleStatus status) {
        if (parkOutState != ParkOutState.PARK_OUT_GUIDANCE) {
            return;
        }

        terminateInterrupt.check(status, terminateCallback);
    }

    @Override
    public synchronized void cancelParking() {
        LogUtils.i(this, "enter park out cancel, current state is " + parkOutState);
        // During command execution it only marks the cancel, and startParkOut finishes it after
        // the command returns.
        if (parkOutState == ParkOutState.PARK_OUT_COMMAND_EXECUTING) {
            setState(ParkOutState.PARK_OUT_COMMAND_CANCEL);
            return;
        }

        // States strictly between INIT and COMPLETE are stopped: a cancel is sent on a new thread
        // and a reset follows after 8000 ms.
        if (parkOutState.getValue() > ParkOutState.PARK_OUT_INIT.getValue() &&
                parkOutState.getValue() < ParkOutState.PARK_OUT_COMPLETE.getValue()) {
            setState(ParkOutState.PARK_OUT_STOP);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    rpaDataSender.cancelParking();
                }
            }).start();

            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onProcessParkReset();
                }
            }, 8000);
        } else {
            LogUtils.e(this, "current state can not cancel");
        }
    }

    @Override
    public void setEffectivelyTouching(boolean isTouching) {
        if (parkOutState != ParkOutState.PARK_OUT_CHECK_SUCCESS &&
                parkOutState != ParkOutState.PARK_OUT_GUIDANCE) {
            LogUtils.i(this, "enter effectively touching, but now not support setting, now state is " + parkOutState);
            return;
        }
        LogUtils.i(this, isTouching ? "now is press state" : "now is release state");
        if (isTouching) {
            rpaDataSender.startParking();
        } else {
            rpaDataSender.pauseParking();
        }
    }


    /**
     * Failed checks are reported through onResult; onStop ends the run on a new thread.
     */
    private final RpaChecker.Callback checkCallback = new RpaChecker.Callback() {
        @Override
        public void onResult(int errorCode) {
            onProcessCheckResult(errorCode);
        }

        @Override
        public void onStop(final int errorCode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onProcessParkingStop(errorCode);
                }
            }).start();
        }
    };


    /**
     * Code 0 resumes the run; any other code pauses it and passes that code on.
     */
    private final InterruptCallback recIndCallback = new InterruptCallback() {
        @Override
        public void onResult(int errorCode) {
            super.onResult(errorCode);
            if (errorCode == 0) {
                LogUtils.i(this, "receive recover interrupt resume ");
                parkingCallback.onResume();
            } else {
                LogUtils.i(this, "receive recover interrupt, the error code is " + errorCode);
                parkingCallback.onPause(errorCode);
            }
        }
    };

    /**
     * Every result from the termination check stops the run with that code, on a new thread.
     */
    private final InterruptCallback terminateCallback = new InterruptCallback() {
        @Override
        public void onResult(final int errorCode) {
            super.onResult(errorCode);
            LogUtils.i(this, "receive terminate interrupt, the error code is " + errorCode);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onProcessParkingStop(errorCode);
                }
            }).start();

        }
    };


    @Override
    protected void onProcessParkReset() {
        LogUtils.i(this, "enter parking out reset state, parking out finish");
        super.onProcessParkReset();
        rpaChecker.reset();
        parkingCallback.onParkOutReset();
    }

    /**
     * Holder that exists only to serialize the handshake fields to JSON for logging.
     */
    public static class HandShakesStatus {
        public int apaActFuncInd;
        public int bcmKeyStatus;
        public int vcuReadyStatus;
        public int apaStatus;
        public int apaAuthStatus;
    }

    /**
     * Runs on every frame. A short-press value of 0x01 turns the heartbeat on, and nothing here
     * turns it off again; the press type is stored as its raw value.
     */
    private void processConfig(RpaVehicleStatus vehicleStatus) {
        if (vehicleStatus.shortPressSupport == 0x01) {
            rpaDataSender.setNeedSendBeatHeart(true);
        }
        getConfig().setPressType(vehicleStatus.shortPressSupport);
    }
}
