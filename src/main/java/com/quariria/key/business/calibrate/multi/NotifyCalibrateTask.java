/*
 * Posted by CalibrateDataTask after the upload finishes. It first records that this VIN was
 * notified, which stops later runs from posting again, then calls the global listener twice:
 * without and with the VIN.
 */
package com.quariria.key.business.calibrate.multi;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.global.ConnectGlobalDelegate;

/**
 * 通知业务进行标定的任务.
 */
final class NotifyCalibrateTask implements Runnable {
    private String vin;

    NotifyCalibrateTask(String vin) {
        this.vin = vin;
    }

    @Override
    public void run() {
        BleCalibrateCache.getInstance().setHasNotifyCalibrate(InitBusiness
                .getContext(), vin);
        // 通知业务需要校准
        ConnectGlobalDelegate.getInstance().getListener().onCalibrateRequest();
        ConnectGlobalDelegate.getInstance().getListener().onCalibrateRequest(vin);
    }
}
