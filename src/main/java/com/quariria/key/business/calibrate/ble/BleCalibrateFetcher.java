package com.quariria.key.business.calibrate.ble;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.calibrate.multi.MultiCalibrateHelper;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;

/**
 * 蓝牙定位标定数据获取
 */

public final class BleCalibrateFetcher {

    /**
     * 获取蓝牙定位校准数据
     *
     * @param vin     车辆vin
     * @param timeout 校准数据获取 超时时间（毫秒）
     * @return code:  0 成功
     * 1 失败或超时
     * 3000 vin为空
     * 4000 无网络
     * 3003 获取失败
     */
    public CalibrateResult fetchBleCalibrateData(final String vin, long timeout) {
        // A one-element array lets the worker thread fill in the same result object that is
        // returned here. The code starts at 1, so it stays 1 if no callback writes a result before
        // the wait ends.
        final CalibrateResult[] calibrateResult = {new CalibrateResult()};
        // 失败
        calibrateResult[0].code = 1;
        final Object lock = new Object();

        LogUtils.d(MultiCalibrateHelper.class, "getBleCalibrateData() vin:" + vin);

        //参数判断
        if (StringUtils.isEmpty(vin)) {
            // vin为空
            calibrateResult[0].code = 3000;

            return calibrateResult[0];
        }

        //判断有没有网络
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            // 无网络
            calibrateResult[0].code = 4000;

            return calibrateResult[0];
        }

        // The request runs on its own thread while this thread waits on lock. The wait ends when
        // the task calls notifyAll or after timeout ms, and is skipped when the task has already
        // answered. A timeout of 0 makes Object.wait wait with no limit.
        new Thread(new BleMatchTask(vin, calibrateResult, lock)).start();

        //等待中
        synchronized (lock) {
            try {
                if (calibrateResult[0].code == 1) {
                    lock.wait(timeout);
                }
            } catch (InterruptedException e) {
                // On interrupt, this returns whatever code the result holds at that moment.
                e.printStackTrace();
            }
        }

        //任务结束
        return calibrateResult[0];
    }


    public static final class CalibrateResult {
        public String data; //数据
        public int code; // 0 成功  1 失败或超时
        public int type; // 标定数据类型
    }
}
