package com.quariria.key.business;

import com.quariria.key.business.digitalkey.ResultCallback;
import com.quariria.key.exception.QuaririaException;

/**
 * A successful download starts the BLE connection with the current property. A failure ends the
 * attempt with the download error code, so quaririaException must be non-null then.
 */
final class KeyDownloadCallback extends ResultCallback {
    private KeyCheckRunnable owner;

    KeyDownloadCallback(KeyCheckRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public final void onResult(boolean state, QuaririaException quaririaException) {
        if (state) {
            this.owner.connector.initBleConnection(this.owner.connector.getVehicleProperty());
        } else {
            this.owner.connector.cancelForInvalidServerKey(quaririaException.getErrorCode());
        }
    }
}
