/*
 * Resolves the calibration data for one vehicle, uploads it, and refreshes the cache for later
 * runs. The method writes its result into the shared MultiCalibrateHelper (calibrateData,
 * calibrateType) and reads that helper's forceRequest flag. It tries the cache first, then a cloud
 * fetch with a 5000 limit, then a fixed default chosen by GATT version. It then starts the upload,
 * writes the resolved values to the cache under this VIN, and runs a second fetch with a 30000
 * limit. That second fetch only updates the cache, never the helper.
 */
package com.quariria.key.business.calibrate.multi;

import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.CalibrationUploader;
import com.quariria.key.business.calibrate.ble.BleCalibrateFetcher;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.MainHandler;

/**
 * 获取标定数据的任务.
 */
final class CalibrateDataTask implements Runnable {
    /**
     * Kept only so it can be forwarded unchanged to the uploader.
     */
    private String rawData;
    /**
     * Shared output: run leaves the resolved data and type here for whoever owns the helper.
     */
    final MultiCalibrateHelper helper;
    final QuaririaVehicleProperty property;
    final QuaririaCallback callback;

    CalibrateDataTask(MultiCalibrateHelper helper, QuaririaVehicleProperty property, String rawData,
                      QuaririaCallback callback) {
        this.helper = helper;
        this.property = property;
        this.rawData = rawData;
        this.callback = callback;
    }

    @Override
    public void run() {
        //从缓存中获取标定数据，如果缓存中没有，需要去云端强制请求
        helper.calibrateData = BleCalibrateCache.getInstance().init(InitBusiness
                .getContext()).getCalibrateData();
        // This relies on the init call in the previous statement, so keep that call first.
        helper.calibrateType = BleCalibrateCache.getInstance().getCalibrateType();
        LogUtils.i("MultiCalibrateHelper",
                "缓存的标定数据类型：" + helper.calibrateType + "，缓存数据为：" + helper.calibrateData);
        if (TextUtils.isEmpty(helper.calibrateData)) {
            // 强制请求云端标定数据
            BleCalibrateFetcher.CalibrateResult result =
                    new BleCalibrateFetcher().fetchBleCalibrateData(property.getVin(),
                            5000L);
            LogUtils.i("MultiCalibrateHelper",
                    "强制请求的云端标定数据结果为：" + result.code + "，标定数据为：" + result.data
                            + "，标定数据类型为：" + result.type);
            // Only code 0 replaces the helper values. With any other code, data stays empty and
            // the default below applies.
            if (result.code == 0) {
                helper.calibrateData = result.data;
                helper.calibrateType = result.type;
            }
        }

        // Also reached when the fetch returned code 0 with empty data. GATT version 1 selects the
        // first constant; any other version selects the second.
        if (TextUtils.isEmpty(helper.calibrateData)) {
            // 标定数据为空，使用默认数据
            helper.calibrateData = (SDKConfigManager.getGattVersion() == 1) ?
                    "000000000000000000000000000000" : "4C4C5ACE50C8C8C8C81D";
        }
        // 非强制请求、数据类型为0或2且尚未通知过时，通知业务
        final boolean notifyAfter = !helper.forceRequest && (helper.calibrateType == 0
                || helper.calibrateType
                == 2) && !BleCalibrateCache.getInstance()
                .hasNotifyCalibrate(InitBusiness.getContext(), property.getVin());

        // 上传标定数据
        new CalibrationUploader().uploadCalibration(helper.calibrateData,
                property, rawData, new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                        // notifyAfter was fixed before the upload started. It is true only if the
                        // request is not forced, the type is 0 or 2, and this VIN has no recorded
                        // notify. NotifyCalibrateTask records the notify, so a later run for the
                        // same VIN computes false.
                        if (notifyAfter) {
                            // Posted rather than run in-line, so the listener runs from the
                            // handler's queue after this callback returns.
                            MainHandler.getInstance().post(new NotifyCalibrateTask(property.getVin()));
                        }
                    }

                    @Override
                    public void onError(QuaririaException exception) {
                        callback.onSuccess();
                        if (notifyAfter) {
                            MainHandler.getInstance().post(new NotifyCalibrateTask(property.getVin()));
                        }
                    }
                });

        // Saves the values resolved above, including a default, so the next run finds cached data
        // and skips the forced fetch.
        BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                .setCalibrateData(property.getVin(), helper.calibrateType,
                        helper.calibrateData).onSave(InitBusiness
                .getContext());

        // This result is never copied into the helper, so it cannot change the data already handed
        // to the uploader; it only affects later runs.
        BleCalibrateFetcher.CalibrateResult result =
                new BleCalibrateFetcher().fetchBleCalibrateData(property.getVin(),
                        30000L);
        if (result.code == 0 && !TextUtils.isEmpty(result.data)) {
            // Type 1 results always overwrite the cache.
            if (result.type == 1) {
                // CCD数据
                LogUtils.i("MultiCalibrateHelper", "保存CCD数据和数据类型");
                BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                        .setCalibrateData(property.getVin(), result.type, result.data)
                        .onSave(InitBusiness.getContext());
            } else {
                // Other types overwrite the cache unless the type resolved in this run is 4, the
                // type MultiCalibration writes after a successful plain calibration. Example: a
                // resolved type of 4 with a fetched type of 2 keeps the cache; a resolved type of
                // 0 with a fetched type of 2 replaces it.
                if (helper.calibrateType == 4) {
                    LogUtils.i("MultiCalibrateHelper", "不更新DCD数据");
                } else {
                    LogUtils.i("MultiCalibrateHelper", "保存DCD数据和数据类型");
                    BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                            .setCalibrateData(property.getVin(),
                                    result.type, result.data)
                            .onSave(InitBusiness.getContext());
                }
            }
        }
    }
}
