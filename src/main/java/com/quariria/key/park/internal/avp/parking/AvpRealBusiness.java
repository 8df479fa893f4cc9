/*
 * Runs one automated valet parking session for the vehicle given by its VIN, as a state machine
 * that moves from start and handshake through self checking, path query and selection, parking,
 * and completion or termination. Raw vehicle frames enter onReceiveParkingInfo, are parsed into a
 * status and passed, in a fixed order, through process steps that each act only in certain
 * internal states. Overridden hooks called by the base class update the state and forward events
 * to the internal listener. Ending paths call release, which after a delay clears timers, counters
 * and helper state, then tells the owner through Callback.
 */
package com.quariria.key.park.internal.avp.parking;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.avp.callback.QuaririaAvpApiCallback;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;
import com.quariria.key.park.internal.avp.state.AvpInternalState;
import com.quariria.key.park.internal.avp.subbusiness.AvpChallengeAnswer;
import com.quariria.key.park.internal.avp.subbusiness.AvpPathGetter;
import com.quariria.key.park.internal.avp.subbusiness.AvpSDKDataSender;
import com.quariria.key.park.internal.avp.subbusiness.VehicleInfoParser;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpParkingInfo;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpPathInfo;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;
import com.quariria.key.park.internal.avp.subbusiness.constant.AvpStatus;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

import java.util.List;
import java.util.Locale;

public class AvpRealBusiness extends AvpBaseRealBusiness {

  private final AvpChallengeAnswer avpChallengeAnswer;
  /**
   * Set by awakeParking; it receives the start failure or the final start result on the main
   * handler, so awakeParking must run before either is delivered.
   */
  private QuaririaAvpApiCallback awakeApiCallback;
  /**
   * Carries handshake, path choice, start, pause, cancel and complete commands to the vehicle, and
   * is reset at the end of release.
   */
  private final AvpSDKDataSender sdkDataSender;
  /**
   * time the first vehicle status arrived while self checking. time out time is 35s.
   */
  private long startAvpSelfCheckingTime = -1;

  /**
   * Raw route bytes, replaced by each route frame; getPath parses them again on every call.
   */
  private byte[] lastParkingRoute;

  /**
   * Notified once each delayed release has finished resetting.
   */
  private final Callback parkingCallback;

  public interface Callback {

    void onParkingReset();
  }


  public AvpRealBusiness(String vin, Callback callback) {
    super(vin);
    this.parkingCallback = callback;

    LogUtils.i(this, "enter AvpBusiness");

    this.sdkDataSender = new AvpSDKDataSender(vin);

    this.avpChallengeAnswer = new AvpChallengeAnswer(vin);

    lastMsgCount = -1;
    droppedCount = 0;
  }

  /**
   * Any non-zero code from awake counts as failure; only code 0 goes on to the handshake.
   */
  public void awakeParking(final QuaririaAvpApiCallback apiCallback) {
    this.awakeApiCallback = apiCallback;
    awake(new QuaririaAvpApiCallback() {
      @Override
      public void onResult(AvpResponse response) {

        if (response.getCode() != 0) {

          onStartFailed(response);

        } else {
          onStartHandShake();
        }

      }
    });
  }


  /**
   * The result is posted so the caller gets it on the main handler, then cleanup is scheduled 8000
   * ms later.
   */
  private void onStartFailed(final AvpResponse response) {

    MainHandler.getInstance().post(new Runnable() {
      @Override
      public void run() {
        awakeApiCallback.onResult(response);
      }
    });
    release(8000);
  }


  /**
   * If cancelParking ran during AVP_STATE_STARTING it only marked AVP_STARTING_CANCEL. The second
   * call here no longer sees AVP_STATE_STARTING, so it takes the internalCancel path and the
   * handshake is skipped.
   */
  public void onStartHandShake() {

    if (getAvpState() == AvpInternalState.AVP_STARTING_CANCEL) {
      LogUtils.i(this, "app cancel park when command is executing, now internal cancel parking");
      cancelParking();
      return;
    }

    LogUtils.i(this, "enter onStartHandShake");
    // The state is set before the handshake is sent, so frames that come back are already accepted
    // by processAvpCheckSelf.
    setAvpState(AvpInternalState.AVP_STATE_SELF_CHECKING);
    sdkDataSender.startHandShake();
  }

  /**
   * The timer starts at the first frame seen while self checking. STANDBY maps to OK and FAILURE
   * to AVP_FAILURE. Otherwise, with the first frame at 0 ms, a frame at 35001 ms gives
   * AVP_START_TIMEOUT. The timeout is checked only when a frame arrives, and a null status falls
   * through to that check.
   */
  public void processAvpCheckSelf(AvpVehicleStatus vehicleStatus) {
    if (getAvpState() != AvpInternalState.AVP_STATE_SELF_CHECKING) {
      return;
    }

    if (startAvpSelfCheckingTime == -1) {
      startAvpSelfCheckingTime = System.currentTimeMillis();
    }

    //车身返回STANDBY即表示启泊成功
    if (null != vehicleStatus && vehicleStatus.avpStatus == AvpStatus.STANDBY) {
      LogUtils.i(this, "enter avp self check standby");
      AvpResponse response = new AvpResponse();
      response.setCode(QuaririaAvpErrorCode.OK);
      onVehicleStartResult(response);
    } else if (null != vehicleStatus && vehicleStatus.avpStatus == AvpStatus.FAILURE) {
      LogUtils.i(this, "enter avp self check failure");
      AvpResponse response = new AvpResponse();
      response.setCode(QuaririaAvpErrorCode.AVP_FAILURE);
      onVehicleStartResult(response);
    } else if (System.currentTimeMillis() - startAvpSelfCheckingTime > 35000L) {
      AvpResponse response = new AvpResponse();
      response.setCode(QuaririaAvpErrorCode.AVP_START_TIMEOUT);
      onVehicleStartResult(response);
    }
  }


  /**
   * internalCancel runs before the state becomes AVP_TERMINAL, so it still sees the self checking
   * state when it decides whether to send the cancel.
   */
  protected void onVehicleStartResult(final AvpResponse response) {

    LogUtils.i(this, "enter onVehicleStartResult, the result code is " + response.getCode());

    MainHandler.getInstance().post(new Runnable() {
      @Override
      public void run() {
        awakeApiCallback.onResult(response);
      }
    });

    if (response.getCode() == QuaririaAvpErrorCode.OK) {
      setAvpState(AvpInternalState.AVP_STATE_START_SUCCEED);
    } else {
      internalCancel();
      setAvpState(AvpInternalState.AVP_TERMINAL);
      release(8000);
    }
  }


  /**
   * Returns AVP_VEHICLE_NO_RESPONSE_ROUTE before any route frame, AVP_NO_ROUTE when parsing yields
   * no paths, and advances the state only when at least one path exists.
   */
  public AvpResponse getPath() {
    LogUtils.i(this, "enter getRoute");
    AvpResponse response = new AvpResponse();

    if (null == lastParkingRoute) {
      LogUtils.i(this, "now parking route is null");
      response.setCode(QuaririaAvpErrorCode.AVP_VEHICLE_NO_RESPONSE_ROUTE);
      return response;
    }

    List<AvpPathInfo> paths = new AvpPathGetter().get(lastParkingRoute);
    LogUtils.i(this, "path size is " + paths.size());
    if (paths.size() == 0) {
      response.setCode(QuaririaAvpErrorCode.AVP_NO_ROUTE);
    } else {
      setAvpState(AvpInternalState.AVP_STATE_PATH_QUERY_SUCCEED);
      response.setCode(QuaririaAvpErrorCode.OK);
      response.setPaths(paths);
    }

    return response;
  }

  /**
   * Only a lower bound is checked, so a path can be chosen again later. The id is forwarded
   * unchecked.
   */
  public boolean selectPath(int pathId) {
    LogUtils.i(this, "enter setPath，the path id is " + pathId);

    if (getAvpState() < AvpInternalState.AVP_STATE_PATH_QUERY_SUCCEED) {
      LogUtils.i(this, "路线未查询成，不可以选择路线");
      return false;
    }

    sdkDataSender.selectPath(pathId);

    setAvpState(AvpInternalState.AVP_STATE_PATH_SELECTED);

    return true;
  }

  /**
   * Allowed from AVP_STATE_CHECK_SUCCEED up to, but not including, AVP_STATE_COMPLETE. It sends
   * the command without changing the state.
   */
  public boolean startParking() {

    LogUtils.i(this, "enter start parking");

    if (getAvpState() < AvpInternalState.AVP_STATE_CHECK_SUCCEED
        || getAvpState() >= AvpInternalState.AVP_STATE_COMPLETE) {
      return false;
    }

    sdkDataSender.startParking();
    return true;
  }


  /**
   * Same upper bound as startParking, but the lower bound is AVP_STATE_SEARCHING.
   */
  public boolean pauseParking() {

    LogUtils.i(this, "enter pause parking");

    if (getAvpState() < AvpInternalState.AVP_STATE_SEARCHING
        || getAvpState() >= AvpInternalState.AVP_STATE_COMPLETE) {
      return false;
    }

    sdkDataSender.pauseParking();
    return true;
  }

  /**
   * Sends the cancel only when the state is above AVP_STATE_STARTING and below AVP_STATE_COMPLETE.
   * It never changes the state, so callers set it themselves.
   */
  private boolean internalCancel() {
    LogUtils.i(this, "enter internal cancel parking");
    if (getAvpState() <= AvpInternalState.AVP_STATE_STARTING
        || getAvpState() >= AvpInternalState.AVP_STATE_COMPLETE) {

      LogUtils.i(this, String.format(Locale.getDefault(),
          "current avp status is %d，cannot cancel parking", getAvpState()));
      return false;
    }

    sdkDataSender.cancelParking();

    return true;
  }

  /**
   * During start-up the cancel is only recorded and true is returned. Otherwise the session is
   * ended and released only when internalCancel sent the command. On false the state is left as it
   * was.
   */
  public boolean cancelParking() {
    LogUtils.i(this, "enter cancel parking");

    if (getAvpState() == AvpInternalState.AVP_STATE_STARTING) {
      setAvpState(AvpInternalState.AVP_STARTING_CANCEL);
      return true;
    }

    boolean isSuccess = internalCancel();
    if (isSuccess) {
      setAvpState(AvpInternalState.AVP_TERMINAL);
      release(8000);
    }
    return isSuccess;
  }

  public void onReceiveParkingRoute(byte[] data) {
    LogUtils.i(this, "enter receive parking route, the path is " + ByteTools.hexBytes2String(data));
    lastParkingRoute = data;
  }

  /**
   * The challenge values are passed through unchanged to the answer helper.
   */
  public void onReceiveVehicleChallengeInfo(int requestId, int rspPublicKeyFlag,
      byte[] randomNumber) {
    avpChallengeAnswer.answer(requestId, rspPublicKeyFlag, randomNumber);
  }


  /**
   * Frames shorter than 12 bytes, and frames in the initial, parking end or terminal states, are
   * dropped before the heartbeat timeout is restarted.
   */
  public void onReceiveParkingInfo(byte[] data) {
    if (null == data || data.length < 12) {
      LogUtils.i(this, "车身状态不数据格式不正确");
      return;
    }

    if (getAvpState() == AvpInternalState.AVP_STATE_PARKING_END
        || getAvpState() == AvpInternalState.AVP_TERMINAL) {
      LogUtils.i(this, "泊车即将结束，停止处理车端数据");
      return;
    }

    if (getAvpState() == AvpInternalState.AVP_STATE_INITIAL) {
      LogUtils.i(this, "当前是无效阶段不处理车端泊车数据");
      return;
    }

    startHeartTimeOut();

    AvpVehicleStatus vehicleStatus = VehicleInfoParser.getAvpVehicleStatus(data);

    LogUtils.i(this, "onReceiveParkingInfo：" + ByteTools.hexBytes2String(data)
        + "\r\ninfo is " + new Gson().toJson(VehicleInfoParser.info)
        + "\r\ncurrent state is " + getAvpState());

    // Each step reads the state when it runs, so a change made by an earlier step applies to later
    // steps in the same frame. For example, AVP_STATE_SEARCHING set by processWaitSearching is
    // seen by the steps after it. The power-off check runs last.
    processDistanceAndSpeed(vehicleStatus);
    processAvpCheckSelf(vehicleStatus);
    processWaitSearching(vehicleStatus);
    processRouteMatch(vehicleStatus);
    processActiveState(vehicleStatus);
    processRecInd(vehicleStatus);
    processTerminate(vehicleStatus);
    processComplete(vehicleStatus);
    processPowerOff(vehicleStatus);
  }

  /**
   * Time of the first non-CHECKING frame after a path is selected; -1 means not started. It is
   * cleared by release.
   */
  private long startCheckTime = -1;

  /**
   * The first non-CHECKING frame only starts the timer. With that frame at 10000 ms, a later
   * non-CHECKING frame at 45001 ms gives 35001 > 35000 and terminates with
   * AVP_CHECK_CHECKING_TIME_OUT. A CHECKING frame leaves AVP_STATE_PATH_SELECTED, so no further
   * checks run.
   */
  private void processWaitSearching(AvpVehicleStatus vehicleStatus) {

    if (getAvpState() != AvpInternalState.AVP_STATE_PATH_SELECTED) {
      return;
    }

    if (vehicleStatus.avpStatus == AvpStatus.CHECKING) {
      setAvpState(AvpInternalState.AVP_STATE_SEARCHING);
    } else {

      if (startCheckTime == -1) {
        startCheckTime = System.currentTimeMillis();
        return;
      }

      if ((System.currentTimeMillis() - startCheckTime) > 35 * 1000) {
        onReceiveTerminate(new AvpResponse(QuaririaAvpErrorCode.AVP_CHECK_CHECKING_TIME_OUT));
      }
    }
  }

  /**
   * A power status of 0 from self checking up to before AVP_STATE_COMPLETE ends the session as
   * AVP_FUNCTION_OFF.
   */
  private void processPowerOff(AvpVehicleStatus vehicleStatus) {

    //下电异常中止
    if ((getAvpState() >= AvpInternalState.AVP_STATE_SELF_CHECKING
        && getAvpState() < AvpInternalState.AVP_STATE_COMPLETE)
        && vehicleStatus.powerStatus == 0) {

      LogUtils.i(this,
          "avp receive power off, now state is " + getAvpState());
      onReceiveTerminate(new AvpResponse(QuaririaAvpErrorCode.AVP_FUNCTION_OFF));
    }
  }


  /**
   * set parking distance and speed back to avp listener.
   */
  private void processDistanceAndSpeed(AvpVehicleStatus vehicleInfo) {
    // Both bounds are inclusive, so every accepted frame in this range reports speed, remaining
    // route leg and gear.
    if (getAvpState() >= AvpInternalState.AVP_STATE_CHECK_SUCCEED
        && getAvpState() <= AvpInternalState.AVP_STATE_PARKING_END) {
      getInternalAvpListener().onReceiveParkingInfo(
          new AvpParkingInfo(vehicleInfo.vehicleSPeed, vehicleInfo.avpResRouteLeg,
              vehicleInfo.gearInfo)
      );
    }
  }

  @Override
  protected void onReceiveFailReason(int failReason) {
    sdkDataSender.setFailReason(failReason);
  }

  /**
   * OK moves to AVP_STATE_CHECK_SUCCEED, which startParking requires; any other code moves back to
   * AVP_STATE_SEARCHING.
   */
  @Override
  protected void onSelfCheckResult(AvpResponse response) {

    LogUtils.i(this, "enter onSelfCheckFailureResult, result code is " + response.getCode());

    setAvpState(response.getCode() == QuaririaAvpErrorCode.OK
        ? AvpInternalState.AVP_STATE_CHECK_SUCCEED : AvpInternalState.AVP_STATE_SEARCHING);
    getInternalAvpListener().onSelfCheckResult(response);
  }

  /**
   * The listener is told first, then the cancel is tried while the state is unchanged, and only
   * then is the session marked terminal and released.
   */
  @Override
  protected void onSelfCheckStop(AvpResponse response) {
    LogUtils.i(this, "enter onSelfCheckStopResult, result code is " + response.getCode());
    getInternalAvpListener().onParkingStop(response);
    internalCancel();
    setAvpState(AvpInternalState.AVP_TERMINAL);
    release(8000);
  }

  /**
   * Path 0 is always sent here, whatever path was chosen earlier.
   */
  @Override
  protected void onChangeToActiveState() {
    LogUtils.i(this, "enter onChangeToActiveState");
    sdkDataSender.selectPath(0);
    setAvpState(AvpInternalState.AVP_STATE_ACTIVE);
  }

  @Override
  protected void onReceiveRecInd(AvpResponse response) {
    LogUtils.i(this, "enter onReceiveRecInd, the result code is " + response.getCode());
    getInternalAvpListener().onParkingPause(response);
  }

  @Override
  protected void onReceiveIndResume() {
    LogUtils.i(this, "onReceiveIndResume");
    getInternalAvpListener().onParkingResume();
  }

  /**
   * The cancel is tried before the state becomes terminal, since internalCancel refuses at or past
   * AVP_STATE_COMPLETE. The message is filled from the code before the listener sees it.
   */
  @Override
  protected void onReceiveTerminate(AvpResponse response) {
    LogUtils.i(this, "enter onReceiveTerminate, the result code is " + response.getCode());

    internalCancel();
    setAvpState(AvpInternalState.AVP_TERMINAL);
    release(8000);

    response.setMessage(QuaririaAvpErrorCode.getDesc(response.getCode()));

    getInternalAvpListener().onParkingStop(response);
  }

  /**
   * Once the state is AVP_STATE_COMPLETE, start, pause and cancel are refused and power-off is no
   * longer checked.
   */
  @Override
  protected void onReceivePreComplete() {
    LogUtils.i(this, "enter onReceivePreComplete");
    setAvpState(AvpInternalState.AVP_STATE_COMPLETE);
    getInternalAvpListener().onArriveAtParkingSpace();
  }

  /**
   * The state is not changed here; completion is sent, then cleanup is scheduled, then the
   * listener is told.
   */
  @Override
  protected void onReceiveComplete(AvpResponse response) {
    LogUtils.i(this, "enter onReceiveComplete");
    sdkDataSender.completeParking();
    release(8000);
    getInternalAvpListener().onParkingComplete(response);
  }

  /**
   * A BLE disconnect takes the same ending path as a vehicle termination.
   */
  public void onReceiveDisconnect() {
    AvpResponse response = new AvpResponse();
    response.setCode(QuaririaAvpErrorCode.AVP_TERMINATE_BLE_DISCONNECT);
    onReceiveTerminate(response);
  }


  /**
   * The heartbeat timeout is removed at once. Counters, timers and helpers are reset only after
   * sleepTime ms on the main handler, and every caller in this class passes 8000. The state and
   * the last route are not touched, and the owner's callback runs last.
   */
  public void release(long sleepTime) {
    LogUtils.i(this, String.format(
        "等待%s毫秒之后，释放资源，在此期间不接受任何泊车业务", sleepTime));
    removeHeartTimeOut();

    MainHandler.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        lastMsgCount = -1;
        droppedCount = 0;
        startAvpSelfCheckingTime = -1;
        startCheckTime = -1;

        sdkDataSender.reset();
        avpChecker.reset();

        terminateHandler.reset();
        recIndHandler.reset();
        completeHandler.reset();

        parkingCallback.onParkingReset();
        LogUtils.i(this, "泊车结束，等待下一轮泊车业务的开始");
      }
    }, sleepTime);

  }

}
