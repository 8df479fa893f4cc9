package com.quariria.key.components.implementation.http.request;

/**
 * Query the state of the car's key.
 */
public class KeyStateRequest {
    private final String vin;

    public KeyStateRequest(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
