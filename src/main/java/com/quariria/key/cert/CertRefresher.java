package com.quariria.key.cert;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;

/**
 * The car found this phone's certificate missing or expired: the certificates are downloaded
 * again (with no key status at hand, on the owner's path).
 */
public final class CertRefresher {
    public void updateCert(String vin, AuthSession session, QuaririaCallback callback) {
        new CertDownloader().downloadCertificates(vin, null, callback);
    }
}
