/*
 * Receives a calibration's reason, 0 on success, with the location passed to calibrate.
 */
package com.quariria.dk.key.callback;

import com.quariria.dk.key.business.bean.QuaririaCalibrateLocation;

public interface QuaririaCalibrateListener {
    void onCalibrateResult(int reason, QuaririaCalibrateLocation location);
}
