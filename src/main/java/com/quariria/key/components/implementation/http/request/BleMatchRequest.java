/*
 * Holds a vin and a BLE version, set once; Gson sends them under the keys vin and bleVersion.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Request of the car's BLE calibration data.
 */
public class BleMatchRequest {
    private final String vin;
    private final String bleVersion;

    public BleMatchRequest(String vin, String bleVersion) {
        this.vin = vin;
        this.bleVersion = bleVersion;
    }

    public String getVin() {
        return vin;
    }

    public String getBleVersion() {
        return bleVersion;
    }
}
