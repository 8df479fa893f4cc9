package com.quariria.key.park.internal.rpa.config;

/**
 * The car's parking settings: its press type (1 when a short press is enough).
 */
public class QuaririaParkConfig {
    private int pressType;

    public int getPressType() {
        return pressType;
    }

    public void setPressType(int pressType) {
        this.pressType = pressType;
    }
}
