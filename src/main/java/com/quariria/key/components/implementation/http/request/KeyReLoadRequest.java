/*
 * Immutable holder of what a fresh download of a car's key sends: the VIN and the SDK token,
 * serial and id, all fixed at construction.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Download the car's key again.
 */
public class KeyReLoadRequest {
    private final String vin;
    private final String sdkToken;
    private final String sdkSerial;
    private final String sdkId;

    /**
     * Stores the arguments as given, with no null or format check.
     */
    public KeyReLoadRequest(String vin, String sdkToken, String sdkSerial, String sdkId) {
        this.vin = vin;
        this.sdkToken = sdkToken;
        this.sdkSerial = sdkSerial;
        this.sdkId = sdkId;
    }

    public String getVin() {
        return vin;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getSdkSerial() {
        return sdkSerial;
    }

    public String getSdkId() {
        return sdkId;
    }
}
