package com.quariria.key.components.implementation.http.request;

/**
 * Request of the virtual code of a car's key.
 */
public class VirtualCodeRequest {
    private final String vin;
    private final String keyId;

    public VirtualCodeRequest(String vin, String keyId) {
        this.vin = vin;
        this.keyId = keyId;
    }

    public String getVin() {
        return vin;
    }

    public String getKeyId() {
        return keyId;
    }
}
