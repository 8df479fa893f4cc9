/*
 * Sends one step of single-module BLE calibration to a connected vehicle and reports the outcome
 * through a QuaririaCallback. startUserMatch checks SDK init, the security checker and the vehicle
 * connection, then builds the request. It registers a command timeout whose listener fails the
 * callback with 7001 and writes the request over the vehicle's BleClient. A write failure, a final
 * response or a receive failure each clear the calibration timeouts and end the callback. A
 * successful response for command 1410 that carries data is also saved into BleCalibrateCache, the
 * cache CalibrateManager reads and uploads from.
 */
package com.quariria.key.business.calibrate.single;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastDispatcher;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleSingleCalibrationResponse;
import com.quariria.key.ble.bean.send.BleSingleCalibrationRequest;
import com.quariria.key.ble.process.BleClient;
import com.quariria.key.ble.process.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.multiton.Multiton;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.compat.stone.business.timeout.CommandTimeoutManager;
import com.quariria.key.compat.stone.business.timeout.TimeoutRequest;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ble2.BleSessionMultiton;

/**
 * 蓝牙用户标定/或者校准
 */
public final class BleUserMatcher {

    /**
     * Created eagerly when the class loads. Each call keeps its state in its own anonymous
     * callbacks, so the instance holds no fields.
     */
    private static BleUserMatcher instance = new BleUserMatcher();

    private BleUserMatcher() {
    }


    public static BleUserMatcher getInstance() {
        return instance;
    }


    /**
     * 发起蓝牙单模块标定
     *
     * @param vin                 车辆VIN
     * @param bleCalibrateStep    标定步骤
     * @param bleCalibrationResult 标定结果回调
     */
    public void startUserMatch(@NonNull String vin, int bleCalibrateStep, @NonNull QuaririaCallback bleCalibrationResult) {

        LogUtils.d(this, "bleUserMatch() vin:" + vin + "bleCalibrateStep ===>" + bleCalibrateStep);

        // This check comes first because the security check and the cache writes use
        // InitBusiness.getContext().
        if (!InitBusiness.isInitialized()) {
            bleCalibrationResult.onError(new QuaririaException(1010));
            return;
        }


        //安全检测
        QuaririaException quaririaException = new SecurityInitChecker().getChecker()
                .check(InitBusiness.getContext());
        // A non-null exception from the checker is passed to the caller unchanged, and nothing is
        // sent.
        if (quaririaException != null) {//安全检测不通过，回调结果
            bleCalibrationResult.onError(quaririaException);
            return;
        }

        // The connector registered for this VIN must report isConnected, or the call fails with
        // 4006 before any timeout is registered.
        VehicleConnector vehicleConnector = (VehicleConnector) BusinessRegistry.getInstance().get(vin);
        boolean isAuthInit = vehicleConnector.isConnected();
        if (!isAuthInit) {
            bleCalibrationResult.onError(new QuaririaException(4006));
            return;
        }

        //组包
        BleSingleCalibrationRequest bleSingleCalibrationRequest = new BleSingleCalibrationRequest();
        bleSingleCalibrationRequest.setVin(vin);
        bleSingleCalibrationRequest.setCalibrateStep(bleCalibrateStep);


        // The step is mapped to a command id that keys the timeout: steps 1 and 4 use 1408, step 2
        // uses 1409, steps 3 and 5 use 1410, step 6 uses 1413, and any other step falls back to 1.
        // For example, step 5 registers its timeout under 1410.
        int CMD_STRING;
        switch (bleCalibrateStep) {
            case 1:
            case 4:
                CMD_STRING = 1408;
                break;
            case 2:
                CMD_STRING = 1409;
                break;
            case 3:
            case 5:
                CMD_STRING = 1410;
                break;
            case 6:
                CMD_STRING = 1413;
                break;
            default:
                CMD_STRING = 1;
                break;
        }
        //设置超时监听
        TimeoutRequest request = new TimeoutRequest();
        request.setTimeoutListener(new TimeoutListener(bleCalibrationResult))
                .setCommand(CMD_STRING)
                .build();

        // The timeout is registered before sending, so a fast response cannot clear it before it
        // exists. If no final response arrives, the listener reports 7001.
        CommandTimeoutManager.getInstance().addRequest(request);

        //发送蓝牙CMD
        BleClient bleClient = (BleClient) BleSessionMultiton.getInstance().get(vin);
        Multiton multiInstance = BleBroadcastDispatcher.getInstance();
        // The target device comes from the BleBizConnector registered for this VIN in
        // BleBroadcastDispatcher. An empty VIN passes a null device.
        bleClient.sendRequest(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) multiInstance.get(vin)).getBleDevice(), bleSingleCalibrationRequest,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int i, int i1, byte[] bytes) {
                        // A successful write only logs; the calibration result arrives later
                        // through the receive callback.
                        LogUtils.d(this, "bleUserMatch onWriteSuccess --------");
                    }

                    @Override
                    public void onWriteFailure(BleWriteFailure bleWriteFailure) {
                        LogUtils.e(this, "bleUserMatch onWriteFailure --------");
                        // A failed write cancels the timeout and reports 9999, so the timeout
                        // listener does not also fire.
                        clearCalibrateCommands();
                        bleCalibrationResult.onError(new QuaririaException(9999));
                    }
                }, new ReceiveCallback() {
                    @Override
                    public void onReceive(Object bleWholeProtocol, BleWholeProtocol bleWholeProtocol1) {
                        // The cast requires the response decoded for this request to be a
                        // BleSingleCalibrationResponse.
                        BleSingleCalibrationResponse bleSingleCalibrationResponse = (BleSingleCalibrationResponse) bleWholeProtocol;
                        LogUtils.e(this, "BleOnReceiveCallback onReceive " + ((BleSingleCalibrationResponse) bleWholeProtocol).toString());
                        LogUtils.d(BleUserMatcher.this, "分析单模块校准结果");
                        switch (bleSingleCalibrationResponse.getResult()) {
                            // The cast makes the label -13, which is how a signed byte holding the
                            // bits 0xF3 compares.
                            case (byte) 0xF3://成功
                                LogUtils.e(BleUserMatcher.this, "单模块校准结果成功");
                                //1410命令的响应携带标定数据,进行本地保存
                                if (bleSingleCalibrationResponse.getAction() == SpecialCommand.getCommandWord(1410, SDKConfigManager.getGattVersion())) {
                                    String calibrationData = bleSingleCalibrationResponse.getCalibrationData();
                                    if (!TextUtils.isEmpty(calibrationData)) {
                                        //用户标定完成，如果是基础数据类型，不需要保存
                                        if (SDKConfigManager.getBleLocationType() == 5) {
                                            if (BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getCalibrateType() == 1) {
                                                LogUtils.i(BleUserMatcher.this, "本地保存的数据是CCD数据，不保存用户校准数据");
                                            } else {
                                                //用户数据保存数据
                                                BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                                                        .setCalibrateData(vin, 4, calibrationData)
                                                        .onSave(InitBusiness.getContext());
                                                LogUtils.d(BleUserMatcher.this, "单模块校准结束，存储数据完成, " + calibrationData);
                                            }
                                        } else {
                                            //用户数据保存数据
                                            BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                                                    .setCalibrateData(vin, calibrationData)
                                                    .onSave(InitBusiness.getContext());
                                            LogUtils.d(BleUserMatcher.this, "单模块校准结束，存储数据完成, " + calibrationData);
                                        }
                                    } else {
                                        LogUtils.d(BleUserMatcher.this, "单模块校准结束，但是没有数据");
                                    }
                                }

                                // 返回成功
                                clearCalibrateCommands();
                                bleCalibrationResult.onSuccess();
                                break;

                            // While calibration is still in progress, no callback fires and the
                            // timeout stays registered, so a later response or the 7001 timeout
                            // ends the call.
                            case 0x5A://单模块校准进行中
                                LogUtils.d(BleUserMatcher.this, "单模块校准进行中");

                                break;

                            case 0x3F://失败
                                LogUtils.d(BleUserMatcher.this, "单模块校准失败");
                                clearCalibrateCommands();
                                bleCalibrationResult.onError(new QuaririaException(7002));
                                break;

                            // Any unknown result code is reported with the same 7002 as an
                            // explicit failure.
                            default:
                                LogUtils.e(BleUserMatcher.this, "单模块校准结果异常");
                                clearCalibrateCommands();
                                bleCalibrationResult.onError(new QuaririaException(7002));
                                break;
                        }
                    }


                    @Override
                    public void onFail(BleException e) {
                        LogUtils.e(this, "bleUserMatch onReceive onFail--------");
                        // A receive failure passes the BleException to the caller wrapped in a
                        // QuaririaException, then cancels the timeouts.
                        bleCalibrationResult.onError(new QuaririaException(e));
                        clearCalibrateCommands();
                    }
                });
    }

    /**
     * Removes the timeouts of all calibration commands, whichever step was sent. Any single
     * outcome therefore cancels every pending calibration timeout.
     */
    private static void clearCalibrateCommands() {
        // These ids are exactly the five values the step switch in startUserMatch can choose,
        // including the default 1.
        CommandTimeoutManager.getInstance().removeRequest(1408);
        CommandTimeoutManager.getInstance().removeRequest(1409);
        CommandTimeoutManager.getInstance().removeRequest(1410);
        CommandTimeoutManager.getInstance().removeRequest(1413);
        CommandTimeoutManager.getInstance().removeRequest(1);
    }
}
