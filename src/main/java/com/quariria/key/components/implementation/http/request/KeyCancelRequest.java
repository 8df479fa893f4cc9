/*
 * Holds only the vin, fixed at construction; serialized, it carries just that one field.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Cancel (disable) the car's key.
 */
public class KeyCancelRequest {
    private final String vin;

    public KeyCancelRequest(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
