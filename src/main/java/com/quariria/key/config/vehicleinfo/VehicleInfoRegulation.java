/*
 * A process-wide holder for the Regulation that decodes the current car model's status bytes.
 */
package com.quariria.key.config.vehicleinfo;

import com.quariria.key.config.vehicleinfo.convert.Regulation;

/**
 * How the current car model's status bytes read (from sdkConfig.json).
 */
public class VehicleInfoRegulation {
    private static final VehicleInfoRegulation INSTANCE = new VehicleInfoRegulation();
    /**
     * Volatile, so a regulation set on one thread is seen by readers on others; getRegulation
     * returns null until setRegulation is called.
     */
    private volatile Regulation regulation;

    public static VehicleInfoRegulation get() {
        return INSTANCE;
    }

    public Regulation getRegulation() {
        return regulation;
    }

    public void setRegulation(Regulation regulation) {
        this.regulation = regulation;
    }
}
