/*
 * Holds five strings set once in the constructor and read through getters; when Gson serializes
 * it, the field names become the JSON keys.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Request of a car's temporary key for activation (recieptCode is the car's ven).
 */
public class ActRequest {
    private final String vin;
    private final String recieptCode;
    private final String sdkToken;
    private final String sdkSerial;
    private final String sdkId;

    /**
     * Arguments go in the order vin, recieptCode, sdkToken, sdkSerial, sdkId; swapping two of them
     * still compiles but sends the wrong values.
     */
    public ActRequest(String vin, String recieptCode, String sdkToken, String sdkSerial, String sdkId) {
        this.vin = vin;
        this.recieptCode = recieptCode;
        this.sdkToken = sdkToken;
        this.sdkSerial = sdkSerial;
        this.sdkId = sdkId;
    }

    public String getVin() {
        return vin;
    }

    public String getRecieptCode() {
        return recieptCode;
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
