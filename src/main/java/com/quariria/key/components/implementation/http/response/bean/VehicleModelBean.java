/*
 * Read-only pair of a VIN and its car model name; with no constructor arguments or setters, both
 * read null until something sets the fields directly.
 */
package com.quariria.key.components.implementation.http.response.bean;

/**
 * A car's model.
 */
public class VehicleModelBean {
    private String vin;
    private String vehicleModel;

    public String getVin() {
        return vin;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }
}
