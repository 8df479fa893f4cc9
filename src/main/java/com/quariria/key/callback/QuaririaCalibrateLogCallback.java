package com.quariria.key.callback;

/**
 * The car's calibration log, as it arrives.
 */
public interface QuaririaCalibrateLogCallback {
    void onCalibrateLogReceived(String vin, byte[] binary);
}
