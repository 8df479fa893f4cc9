/*
 * Relays the outcome of a certificate update to a ResultCallback, and on success refreshes the
 * offline usage count when the key is a shared one.
 */
package com.quariria.key.business.digitalkey;

import com.quariria.key.business.core.OfflineUsageCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;

final class CertUpdateCallback implements QuaririaCallback {

    private KeyValidator owner;

    private ResultCallback resultCallback;

    private String vin;

    CertUpdateCallback(KeyValidator owner, String vin, ResultCallback resultCallback) {
        this.owner = owner;
        this.vin = vin;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onSuccess() {

        boolean isSharedKey = KeyValidator.isFriendKey(vin);
        LogUtils.d(this, "update local connect certs success:" + vin
                + ", isSharedKey:" + isSharedKey);
        if (isSharedKey) {
            // A shared key's offline usage counter is reset to the configured limit.
            // KeyValidator.getKeyStatus later reads this counter and treats 0 or less as unusable.
            OfflineUsageCache.forVin(vin).setTimes(SDKConfigManager.getOfflineUsageTime()).save();
        }
        // Success still passes a freshly constructed QuaririaException rather than null.
        this.resultCallback.onResult(true, new QuaririaException());
    }

    @Override
    public final void onError(QuaririaException e) {
        this.resultCallback.onResult(false, e);
    }
}
