/*
 * Per-VIN parking controller that holds at most one active parking flow in rpaParking. That flow
 * is either park-in, created lazily when the first valid status frame arrives, or park-out,
 * created by startParkOut. Status frames and user inputs go to that flow, and most calls into it
 * run on new threads. The flow reports back through the RpaBase hooks overridden here. Each hook
 * logs and posts a call on the QuaririaParkListener to the main thread, and onParkingReset and
 * reset clear the flow so a new one can start. Challenge data goes straight to a
 * RpaChallengeAnswer built for the same VIN.
 */
package com.quariria.key.park.internal.rpa;

import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.internal.rpa.base.RpaBase;
import com.quariria.key.park.internal.rpa.base.RpaParkingBase;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkException;
import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;
import com.quariria.key.park.internal.rpa.challenge.RpaChallengeAnswer;
import com.quariria.key.park.internal.rpa.config.QuaririaParkConfig;
import com.quariria.key.park.internal.rpa.parkin.RpaParkingIn;
import com.quariria.key.park.internal.rpa.parkout.RpaParkingOut;
import com.quariria.key.park.rpa.listener.QuaririaParkListener;
import com.quariria.key.tools.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 泊车业务实体
 */
public class RpaBusiness extends RpaBase {
    private final String vin;
    private QuaririaParkListener parkingListener;
    private RpaParkingBase rpaParking;
    private final RpaChallengeAnswer rpaChallengeAnswer;

    public RpaBusiness(String vin) {
        this.vin = vin;
        this.rpaChallengeAnswer = new RpaChallengeAnswer(vin);
    }

    /**
     * Only onReceiveVehicleInfo calls this, so a status frame that arrives while no flow exists
     * starts a park-in flow with the inherited park-in callback.
     */
    private RpaParkingBase getRpaParking() {
        if (rpaParking == null) {
            LogUtils.i(this, "enter rpa parking in");
            rpaParking = new RpaParkingIn(vin, parkingInCallback);
        }
        return rpaParking;
    }

    public void setParkListener(QuaririaParkListener parkInListener) {
        this.parkingListener = parkInListener;
    }

    /**
     * Creates a default listener when none was set, so the event hooks always have a target.
     */
    public QuaririaParkListener getParkingListener() {
        if (parkingListener == null) {
            parkingListener = new QuaririaParkListener();
        }
        return parkingListener;
    }

    /**
     * 泊出
     */
    public void startParkOut() {
        // Any active flow, park-in or park-out, blocks a new park-out. The failure is reported
        // with a fixed error code directly on the calling thread, not posted to the main thread.
        if (rpaParking != null) {
            LogUtils.i(this, "now have parking business");
            List<QuaririaException> errorList = new ArrayList<>(1);
            errorList.add(QuaririaParkException.toQuaririaException(10071));
            getParkingListener().onStartParkOutResult(false, errorList,
                    new QuaririaVehicleCommandResponse());
            return;
        }
        LogUtils.i(this, "enter rpa parking out");
        final RpaParkingOut parkingOut = new RpaParkingOut(vin, parkingOutCallback);
        // Assigned before the thread starts, so a second call made right away already sees a flow
        // and is rejected.
        rpaParking = parkingOut;
        new Thread(new Runnable() {
            @Override
            public void run() {
                parkingOut.startParkOut(vin);
            }
        }).start();

    }

    public void onReceiveVehicleInfo(BleVehicleParkInfoResponse response, String vin) {
        // Frames shorter than 12 bytes, or with no data, are logged and dropped; for example, an
        // 11-byte payload never reaches the flow.
        if(!(response.getData() == null || response.getData().length < 12)){
            getRpaParking().onReceiveStatus(response.getData());
        }else{
            LogUtils.i(this,"车端泊车数据格式不正确");
        }
    }

    public void setParkOutDirection(int direction){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local, so a concurrent reset cannot change it
                // between the type check and the call.
                RpaParkingBase parking = rpaParking;
                if(parking instanceof RpaParkingOut){
                    ((RpaParkingOut) parking).setParkOutDirection(direction);
                }
            }
        }).start();
    }

    public void setEffectivelyTouching(boolean isEffectivelyTouching){
        if(rpaParking != null){
            rpaParking.setEffectivelyTouching(isEffectivelyTouching);
        }
    }

    public QuaririaParkConfig queryVehicleConfig(){
        if(rpaParking != null){
            return rpaParking.getConfig();
        }else{
            return null;
        }
    }

    public void enableParkingIn(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a park-in flow can be enabled; with a park-out flow or none, the thread
                // does nothing.
                if(rpaParking instanceof RpaParkingIn){
                    ((RpaParkingIn) rpaParking).enableParkingIn();
                }
            }
        }).start();
    }

    @Override
    public void cancelParking() {
        // The base class handles cancellation first. The flow itself is cancelled on a background
        // thread, using a single read of the field.
        super.cancelParking();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RpaParkingBase parking = rpaParking;
                if(parking != null){
                    parking.cancelParking();
                }
            }
        }).start();
    }

    /**
     * Drops the flow without cancelling it, so the next status frame or startParkOut starts a new
     * one.
     */
    public void reset(){
        rpaParking = null;
    }

    @Override
    protected void onParkingOutResult(final int resultCode, final QuaririaVehicleCommandResponse response) {
        super.onParkingOutResult(resultCode, response);
        LogUtils.i(this, "enter parking out result, the result code is " + String.valueOf(resultCode));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A code of 0 means success, yet the list always carries one exception built from
                // the code, even on success.
                List<QuaririaException> quaririaExceptions = new ArrayList<>();
                quaririaExceptions.add(QuaririaParkException.toQuaririaException(resultCode));
                getParkingListener().onStartParkOutResult(resultCode == 0,
                        quaririaExceptions, response);
            }
        });
    }

    @Override
    protected void onParkingCheckResult(final int resultCode) {
        super.onParkingCheckResult(resultCode);
        LogUtils.i(this, "enter parking check result, the result code is " + String.valueOf(resultCode));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QuaririaException> quaririaExceptions = new ArrayList<>();
                quaririaExceptions.add(QuaririaParkException.toQuaririaException(resultCode));
                // Maps the code to the listener's form, 0 for code 0 and 1 for any other code. For
                // example, code 3 is reported as 1 together with its exception.
                getParkingListener().onParkSelfCheckResult(resultCode == 0 ? 0 : 1,
                        quaririaExceptions);
            }
        });
    }


    @Override
    protected void onParkingStop(final int resultCode) {
        super.onParkingStop(resultCode);
        LogUtils.i(this, "enter on parking stop, the result code is " + String.valueOf(resultCode));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QuaririaException> quaririaExceptions = new ArrayList<>();
                quaririaExceptions.add(QuaririaParkException.toQuaririaException(resultCode));
                getParkingListener().onParkStop(quaririaExceptions);
            }
        });
    }

    @Override
    protected void onParkingOutComplete() {
        super.onParkingOutComplete();
        LogUtils.i(this, "enter parking out complete");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getParkingListener().onParkOutComplete();
            }
        });
    }

    @Override
    protected void onParkingReset() {
        super.onParkingReset();
        LogUtils.i(this, "enter parking rest, the rpa parking is finish");
        // Cleared on the thread that delivers the reset, not posted, so the next request sees no
        // active flow right away.
        rpaParking = null;
    }

    @Override
    protected void onParkingPause(final int resultCode) {
        super.onParkingPause(resultCode);
        LogUtils.i(this, "enter parking pause, the result code is " + String.valueOf(resultCode));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QuaririaException> quaririaExceptions = new ArrayList<>();
                quaririaExceptions.add(QuaririaParkException.toQuaririaException(resultCode));
                getParkingListener().onParkPause(quaririaExceptions);
            }
        });
    }

    @Override
    protected void onParkingResume() {
        super.onParkingResume();
        LogUtils.i(this, "enter parking resume");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getParkingListener().onParkResume();
            }
        });
    }

    @Override
    protected void onParkingInComplete() {
        super.onParkingInComplete();
        LogUtils.i(this, "enter parking in complete");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getParkingListener().onParkInComplete();
            }
        });
    }

    @Override
    protected void onParkingInCompleteWithWarning(final List<QuaririaParkInWarning> parkInWarningList) {
        super.onParkingInCompleteWithWarning(parkInWarningList);
        LogUtils.i(this, "enter parking in complete warning");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getParkingListener().onParkInCompleteWarning(parkInWarningList);
            }
        });
    }

    @Override
    protected void onReceiveParkingIn() {
        super.onReceiveParkingIn();
        LogUtils.i(this, "enter receive parking in ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getParkingListener().onReceiveParkIn();
            }
        });
    }

    @Override
    protected void onRevokeParkingIn() {
        super.onRevokeParkingIn();
        LogUtils.i(this, "enter parking in revoke");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getParkingListener().onRevokeParkIn();
            }
        });
    }

    /**
     * Queues the runnable on MainHandler, so the listener runs after the calling hook has
     * returned.
     */
    private void runOnUiThread(Runnable r) {
        MainHandler.getInstance().post(r);
    }

    /**
     * Does nothing when no flow is active. Otherwise it queues a stop event with a fixed error
     * code and cancels the flow on the calling thread, and that cancel does not wait for the
     * queued listener call.
     */
    public void onVehicleDisConnected() {
        if (rpaParking != null) {
            LogUtils.i(this, "receive disconnect when rpa");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<QuaririaException> errorList = new ArrayList<>(1);
                    errorList.add(QuaririaParkException.toQuaririaException(10072));
                    getParkingListener().onParkStop(errorList);
                }
            });
            rpaParking.cancelParking();
        }
    }

    /**
     * Forwarded whether or not a parking flow is active.
     */
    public void onReceiveVehicleChallengeInfo(int current, int total, byte[] response) {
        rpaChallengeAnswer.answer(current, total, response);
    }
}
