package com.quariria.key.business.calibrate.multi;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.callback.QuaririaCallback;

/**
 * 多模块蓝牙校准帮助类.
 */
public final class MultiCalibrateHelper2 {
    /**
     * These fields are written by CalibrateDataTask on its own thread. forceRequest suppresses the
     * later calibrate notification.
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
        forceRequest = isForce;
        MatchDataWriter.writeMatchData(property, new MatchDataWriter.TokenCallback() {
            @Override
            public void onToken(String token) {

                // Runs on a new thread because the task blocks on cloud fetches of up to 30
                // seconds.
                new Thread(new CalibrateDataTask(MultiCalibrateHelper2.this, property, token, callback))
                        .start();
            }
        });
    }
}
