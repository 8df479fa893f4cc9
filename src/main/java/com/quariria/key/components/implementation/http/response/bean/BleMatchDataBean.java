package com.quariria.key.components.implementation.http.response.bean;

/**
 * A car's BLE calibration data: its type and signal values.
 */
public class BleMatchDataBean {
    private int type;
    private String signalVal;

    public int getType() {
        return type;
    }

    public String getSignalVal() {
        return signalVal;
    }
}
