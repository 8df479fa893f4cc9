package com.quariria.key.business.activate;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.exception.QuaririaException;

/**
 * The caller's callbacks of the current activation and key state query. The activation callback
 * is handed out with the VIN each outcome is for.
 */
final class ActivateCallbacks {
    private QuaririaCallback callback;
    private QuaririaKeyEnabledStateCallback enabledStateCallback;

    /**
     * An activation outcome for a VIN.
     */
    static final class VinCallback {
        private final QuaririaCallback callback;

        VinCallback(QuaririaCallback callback) {
            this.callback = callback;
        }

        void onSuccess(String vin) {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        void onError(String vin, QuaririaException error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    void setCallback(QuaririaCallback callback) {
        this.callback = callback;
    }

    VinCallback getCallback() {
        return new VinCallback(callback);
    }

    void setEnabledStateCallback(QuaririaKeyEnabledStateCallback enabledStateCallback) {
        this.enabledStateCallback = enabledStateCallback;
    }

    QuaririaKeyEnabledStateCallback getEnabledStateCallback() {
        return enabledStateCallback;
    }
}
