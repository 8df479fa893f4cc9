package com.quariria.key.business.activate;

import com.quariria.key.business.digitalkey.DigitalKeyManager;
import com.quariria.key.business.digitalkey.ResultCallback;
import com.quariria.key.exception.QuaririaException;

/**
 * The last step of an activation: the car's activation data goes to the gateway, which answers
 * with the key, kept in the key store. Callback carries every step's outcome; each does nothing
 * unless overridden.
 */
public final class BleBinder {

    public static class Callback {
        public void onAuthData(boolean isSuccess, String authData) {
        }

        public void onBindData(boolean isSuccess, String bindData, QuaririaException error) {
        }

        public void onVerifyResult(boolean isSuccess, String activeData) {
        }

        public void onBind(boolean isSuccess, QuaririaException error) {
        }

        public void onEnabledState(boolean isSuccess, boolean isEnabled, QuaririaException error) {
        }
    }

    public void requestActivate(String vin, String activeData, final Callback callback) {
        DigitalKeyManager.downloadTempKey(vin, activeData, new ResultCallback() {
            @Override
            public void onProgress(boolean success, QuaririaException exception) {
                callback.onBind(success, exception);
            }
        });
    }
}
