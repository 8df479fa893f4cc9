/*
 * Started on a new thread when the local key cannot be used. It asks the server for this vin's key
 * status and then either ends the connection attempt or downloads the key again. Each failure goes
 * through cancelForInvalidServerKey, which turns off infinite retry and posts one of three codes:
 * the server error code, 3003 for a missing status bean, or the mapped key-state error. A
 * successful download continues through KeyDownloadCallback.
 */
package com.quariria.key.business;

import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusResponse;
import com.quariria.key.components.implementation.log.LogUtils;

final class KeyCheckRunnable implements Runnable {
    final VehicleConnector connector;

    KeyCheckRunnable(VehicleConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        KeyStatusResponse keyStatusResponse = DigitalKeyManager.queryKeyStatus(this.connector.getVin());
        if (keyStatusResponse.getErrorCode() != 0) {
            LogUtils.i(this, "server key status is null, do nothing");
            this.connector.cancelForInvalidServerKey(keyStatusResponse.getErrorCode());
        } else if (keyStatusResponse.getKeyStatusBean() == null) {
            LogUtils.i(this, "server key status is null, do nothing");
            this.connector.cancelForInvalidServerKey(3003);
        } else {
            int i = DigitalKeyManager.mapKeyStatusToError(keyStatusResponse.getKeyStatusBean());
            if (i != 0) {
                this.connector.cancelForInvalidServerKey(i);
            } else {
                DigitalKeyManager.redownloadKey(this.connector.getVehicleProperty(), keyStatusResponse.getKeyStatusBean(), new KeyDownloadCallback(this));
            }
        }
    }
}
