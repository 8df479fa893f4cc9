/*
 * Prepares cached BLE calibration data for a VIN, uploads it, and tells listeners once when user
 * calibration is needed. On the first call for a VIN, start2 fetches the data synchronously with a
 * 10 s timeout. On later calls it starts run on a new thread, which fetches with a 30 s timeout.
 * Either path saves successful results into BleCalibrateCache. start2 then reads the cache,
 * uploads any data through CalibrationUploader with MainThreadCallback, and ends by calling
 * callback.onSuccess. Per-VIN flags in SPHelper remember the prefetch and the notice.
 */
package com.quariria.key.business.calibrate.single;

import android.support.annotation.NonNull;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.calibrate.CalibrationUploader;
import com.quariria.key.business.calibrate.ble.BleCalibrateFetcher;
import com.quariria.key.business.core.BusinessRegistry;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.global.ConnectGlobalDelegate;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.TextUtils;

public final class CalibrateManager implements Runnable {

    protected QuaririaCallback callback;
    private String calibrateData;
    private int calibrateType;

    private String vin;

    public void start2(String vin, @NonNull QuaririaCallback callback) {
        this.callback = callback;
        this.vin = vin;

        boolean hasRequestCalibrate = Boolean.parseBoolean(SPHelper.getIns(InitBusiness.getContext())
                .getValue("KEY_HAS_REQUEST_CALIBRATE_PRE_" + vin, "false"));

        if (!hasRequestCalibrate) {
            //预拉取一次蓝牙标定数据
            BleCalibrateFetcher.CalibrateResult result = new BleCalibrateFetcher().fetchBleCalibrateData(vin, 10 * 1000);
            //记录已预拉取
            SPHelper.getIns(InitBusiness.getContext()).setValue("KEY_HAS_REQUEST_CALIBRATE_PRE_" + vin, "true");
            if (result.code == 0) {
                BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                        .setCalibrateData(vin, result.type, result.data)
                        .onSave(InitBusiness.getContext());
            }
        } else {
            // The cache is read right after this line, so a value saved by this background refresh
            // is seen only by later reads.
            new Thread(this).start();
        }

        calibrateData = BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getCalibrateData();
        calibrateType = BleCalibrateCache.getInstance().getCalibrateType();

        LogUtils.i(this, "缓存的标定数据类型：" + calibrateType + "，缓存数据为：" + calibrateData);

        if (TextUtils.isNotEmpty(calibrateData)) {
            CalibrationUploader calibrationUploader = new CalibrationUploader();
            // Upload outcomes reach callback through MainThreadCallback, which posts them to the
            // main thread.
            calibrationUploader.uploadCalibration(calibrateData, ((VehicleConnector) BusinessRegistry.getInstance().get(vin)).getVehicleProperty(), "0000", new MainThreadCallback(this));
        }

        boolean hasNotifyCalibrate = Boolean.parseBoolean(SPHelper.getIns(InitBusiness.getContext())
                .getValue("KEY_HAS_NOTIFY_CALIBRATE_PRE_" + vin, "false"));

        //只通知一次 && 不是基础标定数据
        if (!hasNotifyCalibrate) {
            // The flag is set before the type check, so the notice is considered at most once per
            // VIN, even when the type suppresses it.
            SPHelper.getIns(InitBusiness.getContext()).setValue("KEY_HAS_NOTIFY_CALIBRATE_PRE_" + vin, "true");
            // Type 4 is the type BleUserMatcher stores after user calibration under location type
            // 5, so that data does not trigger another request.
            if (calibrateType != 1 &&
                    calibrateType != 4) {

                ConnectGlobalDelegate.getInstance().getListener().onCalibrateRequest();
                ConnectGlobalDelegate.getInstance().getListener().onCalibrateRequest(vin);
            }
        }

        callback.onSuccess();
    }

    @Override
    public void run() {
        //再次获取标定数据
        BleCalibrateFetcher.CalibrateResult result = new BleCalibrateFetcher().fetchBleCalibrateData(vin, 30 * 1000);
        // Only code 0 is saved. Timeouts and failures leave the cached data as it was.
        if (result.code == 0) {
            BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                    .setCalibrateData(vin, result.type, result.data)
                    .onSave(InitBusiness.getContext());
        }
    }
}
