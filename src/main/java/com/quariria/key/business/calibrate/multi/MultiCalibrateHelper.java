/*
 * Two entry points each first get a match token through MatchDataWriter and then do their work on
 * a new thread. fetchCalibrateData gives the token and this helper to a CalibrateDataTask.
 * prepareMultiCalibration picks the data, uploads it with the token, saves it under the vin, and
 * then refreshes the cache with a second cloud fetch. Both blocking cloud fetches run on that
 * worker thread, never on the caller's thread.
 */
package com.quariria.key.business.calibrate.multi;

import android.support.annotation.NonNull;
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

/**
 * 多模块蓝牙校准帮助类.
 * Prepares multi-user calibration. It gets a match token, picks calibration data (cache, then
 * cloud, then a default), uploads it and saves it under the vin.
 */
public class MultiCalibrateHelper {

    private static final String TAG = "MultiCalibrateHelper";

    /**
     * Package-visible like the two fields below. It is set from isForce, and the helper itself is
     * passed to CalibrateDataTask.
     */
    boolean forceRequest = false;

    String calibrateData;
    int calibrateType;

    /**
     * 获取标定数据.
     *
     * @param callback QuaririaCallback
     */
    public void fetchCalibrateData(final QuaririaVehicleProperty property, boolean isForce,
                                   @NonNull final QuaririaCallback callback) {
        // Stored before the asynchronous token request, so the value is already in place when
        // onToken starts the task.
        forceRequest = isForce;
        MatchDataWriter.writeMatchData(property, new MatchDataWriter.TokenCallback() {
            @Override
            public void onToken(String token) {

                // Each token starts a fresh thread, so repeated calls can run tasks side by side
                // on the same helper.
                new Thread(new CalibrateDataTask(MultiCalibrateHelper.this, property, token, callback))
                        .start();
            }
        });
    }

    public void prepareMultiCalibration(final QuaririaVehicleProperty property, @NonNull final QuaririaCallback callback) {

        MatchDataWriter.writeMatchData(property, new MatchDataWriter.TokenCallback() {
            @Override
            public void onToken(String token) {
                processUploadCalibrateData(property,token, callback);
            }
        });

    }

    private void processUploadCalibrateData(final QuaririaVehicleProperty property,final String token, @NonNull final QuaririaCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BleCalibrateCache bleCalibrateCache = BleCalibrateCache.getInstance();
                bleCalibrateCache.init(InitBusiness.getContext());
                String calibrateData = bleCalibrateCache.getCalibrateData();
                LogUtils.i(TAG, "缓存数据为：" + calibrateData);
                // 本地数据为空
                if (TextUtils.isEmpty(calibrateData)) {
                    BleCalibrateFetcher fetcher = new BleCalibrateFetcher();
                    //网络请求云端标定数据，超时10秒
                    BleCalibrateFetcher.CalibrateResult result = fetcher.fetchBleCalibrateData(property.getVin(), 10 * 1000);
                    LogUtils.i(TAG, "强制请求的云端标定数据结果为：" + result.code + "，标定数据为：" + result.data + "，标定数据类型为：" + result.type);
                    // Only result code 0 is accepted. Any other code leaves calibrateData empty,
                    // so the default is used next.
                    if (result.code == 0) {
                        calibrateData = result.data;
                    }
                }
                // 如果云端和本地都没有标定数据,为其添加一份默认的标定数据
                if (TextUtils.isEmpty(calibrateData)) {
                    // From here on calibrateData is never empty, so both the upload and the save
                    // get a value.
                    calibrateData =getDefaultCalibrateData();
                }

                BleCalibrateCache bleCalibrateCacheS = BleCalibrateCache.getInstance();
                //准备上传标定数据
                CalibrationUploader calibrationUploader = new CalibrationUploader();
                calibrationUploader.uploadCalibration(calibrateData, property,token, new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(QuaririaException exception) {
                        LogUtils.i(this, "upload user login info failed");
                        callback.onSuccess();
                    }
                });

                //保存标定数据
                bleCalibrateCacheS.init(InitBusiness.getContext());
                // The save happens whatever the upload's outcome. It stores the chosen data, which
                // may be the default, under the vin.
                bleCalibrateCacheS.setCalibrateData(property.getVin(), calibrateData).onSave(InitBusiness.getContext());
                // Runs after the save, so a successful cloud fetch here overwrites the value just
                // stored.
                updateCalibrate(property.getVin());
            }
        });
        thread.start();
    }

    /**
     * 如果云端和本地都没有标定数据,为其添加一份默认的标定数据
     */
     final String getDefaultCalibrateData() {
        // Picks one of two fixed strings depending on whether SDKConfigManager.getGattVersion()
        // returns 1.
        if (SDKConfigManager.getGattVersion() ==  1) {
            return "000000000000000000000000000000";
        }
        return "4C4C5ACE50C8C8C8C81D";
    }

    /**
     * 更新标定数据
     * @param  vin
     */
     final void updateCalibrate(String vin) {
        //强制请求云端标定数据并保存
        BleCalibrateFetcher fetcher = new BleCalibrateFetcher();
        // Blocking fetch with a 30-second timeout, compared with 10 seconds in the upload flow. It
        // is called from the worker thread in processUploadCalibrateData.
        BleCalibrateFetcher.CalibrateResult result = fetcher.fetchBleCalibrateData(vin, 30 * 1000);

        // A failing code or empty data leaves the cache untouched, so the previously saved value
        // stays.
        if (result.code != 0 || TextUtils.isEmpty(result.data)) {
            //状态不对、标定数据为空
            return;
        }
        BleCalibrateCache bleCalibrateCache = BleCalibrateCache.getInstance();
        bleCalibrateCache.init(InitBusiness.getContext());
        //保存标定数据
        bleCalibrateCache.setCalibrateData(vin, result.data).onSave(InitBusiness.getContext());
    }

}
