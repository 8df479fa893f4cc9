/*
 * Wraps the one QuaririaSharedSecureKey a share call sends; the field holds the reference passed
 * in and is never reassigned.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.business.bean.QuaririaSharedSecureKey;

/**
 * Share a key.
 */
public class KeyShareRequest {
    private final QuaririaSharedSecureKey secureKey;

    public KeyShareRequest(QuaririaSharedSecureKey secureKey) {
        this.secureKey = secureKey;
    }

    public QuaririaSharedSecureKey getSecureKey() {
        return secureKey;
    }
}
