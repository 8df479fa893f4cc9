/*
 * Wraps one vin, set once; Gson serializes it to an object with a single vin key.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Query the car's model.
 */
public class GetVehicleModelRequest {
    private final String vin;

    public GetVehicleModelRequest(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
