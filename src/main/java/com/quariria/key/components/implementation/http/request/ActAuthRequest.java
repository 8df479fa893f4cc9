package com.quariria.key.components.implementation.http.request;

/**
 * The car's activation authentication data, to be answered with the bind data.
 */
public class ActAuthRequest {
    private final String vin;
    private final String authData;

    public ActAuthRequest(String vin, String authData) {
        this.vin = vin;
        this.authData = authData;
    }

    public String getVin() {
        return vin;
    }

    public String getAuthData() {
        return authData;
    }
}
