/*
 * Receives the result of the key slot upload sent from finishCalibrate. Success only writes a log
 * line and failure only logs an error event, so neither outcome changes the connection or retries
 * the upload.
 */
package com.quariria.key.business;

import com.quariria.key.business.bean.QuaririaVehicleCustomDataResponse;
import com.quariria.key.business.core.BizEventLog;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCustomDataListener;

final class VehicleCustomDataUploadListener extends VehicleCustomDataListener {
    @Override
    public final void onSuccess(QuaririaVehicleCustomDataResponse response) {
        LogUtils.i("upload");
    }

    @Override
    public final void onFailure(QuaririaVehicleCustomDataResponse response, QuaririaException quaririaException) {
        BizEventLog.logError("车辆连接完成");
    }
}
