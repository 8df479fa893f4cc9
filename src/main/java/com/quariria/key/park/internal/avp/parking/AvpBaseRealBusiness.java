/*
 * Base state machine for one valet-parking session on one VIN. awake first checks the state and a
 * battery-and-connection pre-check, then starts the vehicle side through AvpStarter. Vehicle
 * status passed to the process methods is handled only within each method's allowed avpState range
 * and is delegated to a checker or handler; their callbacks call the abstract hooks. Listener
 * events go through internalAvpListener, which posts them to the main thread and fills in messages
 * from QuaririaAvpErrorCode. A main-looper Handler runs a heartbeat timer: if it is not restarted
 * within 15 seconds, the hook reports a remote-device-error termination.
 */
package com.quariria.key.park.internal.avp.parking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.global.InitProvider;
import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.avp.callback.QuaririaAvpApiCallback;
import com.quariria.key.park.avp.listener.QuaririaAvpListener;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;
import com.quariria.key.park.internal.avp.state.AvpInternalState;
import com.quariria.key.park.internal.avp.subbusiness.AvpChecker;
import com.quariria.key.park.internal.avp.subbusiness.AvpCompleteHandler;
import com.quariria.key.park.internal.avp.subbusiness.AvpRecIndHandler;
import com.quariria.key.park.internal.avp.subbusiness.AvpStarter;
import com.quariria.key.park.internal.avp.subbusiness.AvpTerminateHandler;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpParkingInfo;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;
import com.quariria.key.park.internal.avp.subbusiness.constant.AvpStatus;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.util.SystemUtil;

public abstract class AvpBaseRealBusiness {
    /**
     * Heartbeat window in milliseconds. With 15000, the timeout fires 15 s after the last
     * startHeartTimeOut unless it is removed or restarted first.
     */
    private static final long TIME_HEART = 15000;

    /**
     * The only message code the handler acts on. removeHeartTimeOut clears exactly these messages.
     */
    private static final int MSG_RECEIVE_VEHICLE_TIME_OUT = 4097;
    /**
     * Created on the first getHandler call and always bound to the main looper, whatever thread
     * makes that call.
     */
    private Handler handler;
    /**
     * The range checks below compare this value with <, <= and >=. The AvpInternalState constants
     * must therefore keep their relative numeric order.
     */
    private int avpState;
    /**
     * Read when an event arrives. If it is null at that moment, the event is not posted.
     */
    public QuaririaAvpListener avpListener;

    protected final String connectVin;
    protected int droppedCount = 0;  // 连续丢包次数
    protected int lastMsgCount;  // 上一次接收到的msg count
    
    /**
     * The four sub-handlers are created once per session object in the constructor. The callbacks
     * further down route their results to the abstract hooks.
     */
    protected AvpChecker avpChecker;
    protected AvpRecIndHandler recIndHandler;
    protected AvpTerminateHandler terminateHandler;
    protected AvpCompleteHandler completeHandler;

    public AvpBaseRealBusiness(String vin) {
        connectVin = vin;

        LogUtils.i(this, "enter avp base business");

        // Every new session starts at INITIAL, and awake proceeds only when the state is not above
        // INITIAL.
        setAvpState(AvpInternalState.AVP_STATE_INITIAL);

        avpChecker = new AvpChecker();
        recIndHandler = new AvpRecIndHandler();
        terminateHandler = new AvpTerminateHandler();
        completeHandler = new AvpCompleteHandler();
    }

    /**
     * Wraps avpListener. Each event is posted to the main thread. Events that carry a response
     * first have their message overwritten with the description of its code, while the others are
     * forwarded unchanged.
     */
    private final QuaririaAvpListener internalAvpListener = new QuaririaAvpListener() {
        @Override
        public void onSelfCheckResult(final AvpResponse response) {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The message is set on the main thread, on the same response instance
                        // that the listener then receives.
                        response.setMessage(QuaririaAvpErrorCode.getDesc(response.getCode()));
                        avpListener.onSelfCheckResult(response);
                    }
                });
            }
        }
        
        @Override
        public void onParkingPause(final AvpResponse response) {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        response.setMessage(QuaririaAvpErrorCode.getDesc(response.getCode()));
                        avpListener.onParkingPause(response);
                    }
                });
            }
        }

        @Override
        public void onParkingResume() {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        avpListener.onParkingResume();
                    }
                });
            }
        }

        @Override
        public void onParkingStop(final AvpResponse response) {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        response.setMessage(QuaririaAvpErrorCode.getDesc(response.getCode()));
                        avpListener.onParkingStop(response);
                    }
                });
            }
        }

        @Override
        public void onArriveAtParkingSpace() {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        avpListener.onArriveAtParkingSpace();
                    }
                });
            }
        }

        @Override
        public void onParkingComplete(final AvpResponse response) {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        response.setMessage(QuaririaAvpErrorCode.getDesc(response.getCode()));
                        avpListener.onParkingComplete(response);
                    }
                });
            }
        }

        @Override
        public void onReceiveParkingInfo(final AvpParkingInfo avpParkingInfo) {
            if (avpListener != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        avpListener.onReceiveParkingInfo(avpParkingInfo);
                    }
                });
            }

        }
    };

    /**
     * Events fired through this object reach avpListener on the main thread, with their messages
     * filled in.
     */
    public QuaririaAvpListener getInternalAvpListener() {
        return internalAvpListener;
    }

    protected abstract void onReceiveFailReason(int reason);

    /**
     * These hooks are called from the checker, RecInd, terminate and complete callbacks below and
     * from the heartbeat timeout. Subclasses decide which state changes and listener events
     * follow.
     */
    protected abstract void onSelfCheckResult(AvpResponse response);
    protected abstract void onSelfCheckStop(AvpResponse response);

    protected abstract void onChangeToActiveState();
    protected abstract void onReceiveRecInd(AvpResponse response);
    protected abstract void onReceiveIndResume();

    protected abstract void onReceiveTerminate(AvpResponse response);

    protected abstract void onReceivePreComplete();
    protected abstract void onReceiveComplete(AvpResponse response);

    /**
     *  泊车前检测
     * @return 检测结果，成功OK
     */
    protected int awakePreCheck() {

        // The checks run in order and the first failure wins. For example, a battery level of 14
        // returns AVP_COMPLETE_LOW_BATTERY even when the vehicle is also disconnected, while a
        // level of 15 passes on to the connection check.
        int batteryLevel = SystemUtil.getBatteryCapacity(InitProvider.getAppContext());
        if (batteryLevel < 15) {
            return QuaririaAvpErrorCode.AVP_COMPLETE_LOW_BATTERY;
        }
        // Looks up the connector registered for this VIN and treats it as a VehicleConnector.
        VehicleConnector vehicleConnector = (VehicleConnector) BusinessRegistry.getConnectors().get(connectVin);
        if (!vehicleConnector.isConnected()) {
            return QuaririaAvpErrorCode.AVP_TERMINATE_BLE_DISCONNECT;
        }

        return QuaririaAvpErrorCode.OK;
    }

    /**
     * A plain assignment with a log line. No transition is validated here, so the order of states
     * is up to the callers.
     */
    public void setAvpState(int state) {
        LogUtils.i(this, "enter set avp state, the new state is " + state);

        avpState = state;
    }

    public int getAvpState() {
        return avpState;
    }

    protected QuaririaAvpListener getAvpListener() {
        return avpListener;
    }

    public void setAvpListener(QuaririaAvpListener listener) {
        avpListener = listener;
    }

    private Handler getHandler() {
        if (handler == null) {
            // Because the callback returns false, Handler's own handleMessage also runs, which
            // does nothing on a plain Handler.
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    if (msg.what == MSG_RECEIVE_VEHICLE_TIME_OUT) {
                        LogUtils.i(this, "receive vehicle info time out");

                        // A timeout is reported through the same onReceiveTerminate hook as a
                        // vehicle-sent termination, on the main thread.
                        AvpResponse response = new AvpResponse(QuaririaAvpErrorCode.AVP_TERMINATE_REMOTE_DEVICE_ERROR);
                        onReceiveTerminate(response);
                    }

                    return false;
                }
            });
        }

        return handler;
    }

    public void startHeartTimeOut() {
        // Clearing any pending timeout first means that repeated calls keep only one message
        // queued, with the 15 s count starting from the latest call.
        removeHeartTimeOut();

        getHandler().sendEmptyMessageDelayed(MSG_RECEIVE_VEHICLE_TIME_OUT, TIME_HEART);
    }

    public void removeHeartTimeOut() {
        getHandler().removeMessages(MSG_RECEIVE_VEHICLE_TIME_OUT);
    }

    /**
     * 泊车使能
     *
     * @param callback 结果回调接口：用于获取泊车使能结果
     */
    protected void awake(final QuaririaAvpApiCallback callback) {
        LogUtils.i(this, "enter enableParking, current avp state is " + getAvpState());

        // Any state above INITIAL, such as STARTING after an earlier awake, returns AVP_BUSY
        // without rerunning the pre-checks.
        if (getAvpState() > AvpInternalState.AVP_STATE_INITIAL) {
            callback.onResult(new AvpResponse(QuaririaAvpErrorCode.AVP_BUSY, QuaririaAvpErrorCode.getDesc(QuaririaAvpErrorCode.AVP_BUSY)));
            return;
        }

        int ret = awakePreCheck();
        if (ret != QuaririaAvpErrorCode.OK) {
            callback.onResult(new AvpResponse(ret, QuaririaAvpErrorCode.getDesc(ret)));
            return;
        }

        // The state is set before the starter runs, so another awake that arrives while the start
        // is in progress gets AVP_BUSY.
        setAvpState(AvpInternalState.AVP_STATE_STARTING);

        // The starter's result goes straight to the caller. This method makes no further state
        // change on either outcome.
        new AvpStarter().start(connectVin, new QuaririaAvpApiCallback() {
            @Override
            public void onResult(AvpResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * A self-check result goes to onSelfCheckResult, and a stop goes to onSelfCheckStop.
     */
    private final AvpChecker.Callback checkerCallback = new AvpChecker.Callback() {
        @Override
        public void onResult(AvpResponse response) {
            onSelfCheckResult(response);
        }

        @Override
        public void onStop(AvpResponse response) {
            onSelfCheckStop(response);
        }
    };

    protected void processRouteMatch(AvpVehicleStatus vehicleStatus) {
        // Path matching runs only from SEARCHING through CHECK_SUCCEED inclusive, which relies on
        // the numeric order of the states.
        if (getAvpState() >= AvpInternalState.AVP_STATE_SEARCHING && getAvpState() <= AvpInternalState.AVP_STATE_CHECK_SUCCEED) {
            avpChecker.processPathMatch(vehicleStatus, checkerCallback);
        }
    }

    protected void processActiveState(AvpVehicleStatus vehicleStatus) {
        // Both conditions are needed: the self-check has passed and the vehicle reports
        // AVP_ACTIVATE. Otherwise nothing changes.
        if (getAvpState() == AvpInternalState.AVP_STATE_CHECK_SUCCEED && vehicleStatus.avpStatus == AvpStatus.AVP_ACTIVATE) {
            onChangeToActiveState();
        }
    }

    private final AvpRecIndHandler.Callback recIndCallback = new AvpRecIndHandler.Callback() {
        @Override
        public void onRecIndResult(AvpResponse response) {
            onReceiveRecInd(response);
        }

        @Override
        public void onIndResume() {
            onReceiveIndResume();
        }
    };

    protected void processRecInd(AvpVehicleStatus vehicleStatus) {
        // Requests and indications are handled only while the state is ACTIVE. Status arriving in
        // any other state is ignored here.
        if (getAvpState() == AvpInternalState.AVP_STATE_ACTIVE) {
            recIndHandler.processRecInd(vehicleStatus, recIndCallback);
        }
    }

    private final AvpTerminateHandler.Callback terminateCallback = new AvpTerminateHandler.Callback() {
        @Override
        public void onResult(AvpResponse response) {
            onReceiveTerminate(response);
        }
    };

    protected void processTerminate(AvpVehicleStatus vehicleStatus) {
        // Termination signals are processed in any state not above ACTIVE. States ordered after
        // ACTIVE ignore them here.
        if (getAvpState() <= AvpInternalState.AVP_STATE_ACTIVE) {
            terminateHandler.processTerminate(vehicleStatus, terminateCallback);
        }
    }

    private final AvpCompleteHandler.Callback completeCallback = new AvpCompleteHandler.Callback() {
        @Override
        public void onActiveToComplete() {
            onReceivePreComplete();
        }

        @Override
        public void onCompleteToStandby() {
            // Recorded here directly, with no subclass hook involved.
            setAvpState(AvpInternalState.AVP_STATE_COMPLETE_TO_STANDBY);
        }

        @Override
        public void onParkingEnd(AvpResponse response) {
            LogUtils.i(this, "SDK收到communication complete信号，整个泊车流程结束了");

            // PARKING_END is set before onReceiveComplete, so the hook already sees the final
            // state.
            setAvpState(AvpInternalState.AVP_STATE_PARKING_END);

            onReceiveComplete(response);
        }
    };

    protected void processComplete(AvpVehicleStatus vehicleStatus) {
        // Unlike the other process methods, this one has no state guard. The current state is
        // passed to the handler, which decides what applies.
        completeHandler.processComplete(getAvpState(), vehicleStatus, completeCallback);
    }
}
