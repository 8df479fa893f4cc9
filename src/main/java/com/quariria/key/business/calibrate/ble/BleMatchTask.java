/*
 * Fetches BLE calibration data for one VIN on the thread BleCalibrateFetcher starts, and hands the
 * result back through the shared one-slot CalibrateResult array and lock object. It reads the
 * algorithm version from BleCalibrateCache, sends a BleMatchRequest through RequestCenter, and
 * each listener outcome writes a code into the slot and then calls notifyAll on lock. The fetcher
 * checks that code under the same lock before it waits, so a reply that comes before the wait
 * still ends the call.
 */
package com.quariria.key.business.calibrate.ble;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.BleMatchRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.BleMatchDataBean;
import com.quariria.key.components.implementation.log.LogUtils;

final class BleMatchTask implements Runnable {
    private String vin;
    private final BleCalibrateFetcher.CalibrateResult[] calibrateResult;
    private final Object lock;

    /**
     * The array and lock are shared with the fetcher that waits on them, so results must be
     * written into slot 0 rather than into a new object.
     */
    BleMatchTask(String vin1, BleCalibrateFetcher.CalibrateResult[] calibrateResult, Object obj) {
        vin = vin1;
        this.calibrateResult = calibrateResult;
        lock = obj;
    }

    @Override
    public void run() {

        //获取蓝牙算法版本
        String bleVersion = BleCalibrateCache.getInstance().getBleVersion();
        LogUtils.i(this, "蓝牙定位算法版本：" + bleVersion);

        //构建请求
        BleMatchRequest request = new BleMatchRequest(vin, bleVersion);

        RequestCenter.getBleCalibrateData(request, new DisposeDataListener() {

            @Override
            public void onSuccess(Object obj) {

                //处理响应
                String content = ((SimpleResponse) obj).getClearJson();
                LogUtils.d(this, "getBleCalibrateData result = " + content);


                // An empty body gets 3003 and an immediate notify, and returns before parsing.
                if (TextUtils.isEmpty(content)) {
                    //失败
                    calibrateResult[0].code = 3003;
                    //通知
                    synchronized (lock) {
                        lock.notifyAll();
                    }

                    return;
                }


                try {
                    // Malformed JSON throws here and reaches the catch below, which also gives
                    // 3003.
                    BleMatchDataBean bean = new Gson().fromJson(content, BleMatchDataBean.class);
                    // A null bean and a missing or empty signal value both count as failure.
                    if (bean == null || !com.quariria.key.util.TextUtils.isNotEmpty(bean.getSignalVal())) {
                        //失败
                        calibrateResult[0].code = 3003;
                    } else {
                        //成功
                        synchronized (lock) {
                            // The three fields are set together under the lock, so the waiting
                            // thread sees code 0 only with its data and type.
                            calibrateResult[0].code = 0;
                            calibrateResult[0].data = bean.getSignalVal();
                            calibrateResult[0].type = bean.getType();
                        }
                    }

                } catch (Exception e) {
                    //失败
                    calibrateResult[0].code = 3003;
                }

                //通知
                synchronized (lock) {
                    // Exactly one notify follows each parse outcome: success, bad bean or
                    // exception.
                    lock.notifyAll();
                }
            }


            @Override
            public void onFailure(OkHttpException e) {
                //失败
                calibrateResult[0].code = 3003;
                //通知
                synchronized (lock) {
                    // A network failure gives the same 3003 as a bad body.
                    lock.notifyAll();
                }
            }
        });
    }
}
