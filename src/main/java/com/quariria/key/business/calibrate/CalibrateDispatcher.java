/*
 * Chooses how a vehicle is calibrated from the SDK's Bluetooth location type. Type 1 needs no
 * calibration, types 2 and 5 run a single calibrator, type 6 fetches calibration data with the
 * skip flag, and any other type prepares multi-calibration. Every path ends through the given
 * callback, either directly or via the calibrator or helper.
 */
package com.quariria.key.business.calibrate;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.multi.MultiCalibrateHelper;
import com.quariria.key.business.calibrate.single.SingleCalibrator;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;

public class CalibrateDispatcher {
    /**
     * 按蓝牙定位类型选择标定方式
     */
    public final void dispatch(@NonNull final QuaririaVehicleProperty property,
                               final boolean skipCalibrate,
                               final QuaririaCallback callback) {
        LogUtils.d(CalibrateDispatcher.class, "处理标定逻辑");

        // Read once and held final so the background Runnable for type 5 can capture it.
        final String vin = property.getVin();
        // Type 1 succeeds at once even when skipCalibrate is false; the location type is read
        // again for each comparison below.
        if (SDKConfigManager.getBleLocationType() == 1) {
            LogUtils.d(CalibrateDispatcher.class, "无需定位功能,无需标定");
            callback.onSuccess();
        } else if (SDKConfigManager.getBleLocationType() == 2) {
            //跳过标定时直接回调成功
            if (skipCalibrate) {
                callback.onSuccess();
                return;
            }
            SingleCalibrator singleCalibrator = new SingleCalibrator();
            singleCalibrator.calibrate(vin, callback);
        } else if (SDKConfigManager.getBleLocationType() == 5) {
            //跳过标定时直接回调成功，否则在子线程中标定
            if (skipCalibrate) {
                callback.onSuccess();
                return;
            }
            // Unlike type 2, calibration runs on a new thread, so the callback fires off the
            // caller's thread and dispatch can return before calibration completes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SingleCalibrator singleCalibrator = new SingleCalibrator();
                    singleCalibrator.calibrate(vin, callback);
                }
            }).start();

        } else if (SDKConfigManager.getBleLocationType() == 6) {

            MultiCalibrateHelper multiCalibrateHelper = new MultiCalibrateHelper();
            // Here the skip flag is handed to the helper rather than checked locally.
            multiCalibrateHelper.fetchCalibrateData(property, skipCalibrate, callback);

        } else {

            // Any unmatched type, such as 0 or 3, ignores skipCalibrate entirely.
            MultiCalibrateHelper multiCalibrateHelper = new MultiCalibrateHelper();
            multiCalibrateHelper.prepareMultiCalibration(property, callback);

        }
    }
}
