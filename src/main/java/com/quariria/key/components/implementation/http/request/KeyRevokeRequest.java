/*
 * Immutable pair of the key id and VIN that a shared key revocation sends, both fixed at
 * construction and unchecked.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Revoke a shared key.
 */
public class KeyRevokeRequest {
    private final String keyId;
    private final String vin;

    public KeyRevokeRequest(String keyId, String vin) {
        this.keyId = keyId;
        this.vin = vin;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getVin() {
        return vin;
    }
}
