package com.quariria.key.components.implementation.http.request;

/**
 * Query whether the car's key is enabled.
 */
public class StateCheckRequest {
    private final String vin;

    public StateCheckRequest(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
