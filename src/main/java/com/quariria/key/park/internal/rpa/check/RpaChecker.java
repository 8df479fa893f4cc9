package com.quariria.key.park.internal.rpa.check;

import com.quariria.key.park.internal.rpa.status.RpaVehicleStatus;
import com.quariria.key.park.internal.rpa.status.RpaVehicleStatusParser;

/**
 * The car's self-check before it moves: passed (0, told once) when the car enables remote
 * parking; the car switching parking off (apaStatus 5) stops it with 10006, as a power-off does.
 */
public class RpaChecker {
    private boolean passed;

    public interface Callback {
        void onResult(int code);

        void onStop(int code);
    }

    public void executeCheck(byte[] receive, Callback callback) {
        RpaVehicleStatus status = RpaVehicleStatusParser.getVehicleStatus(receive);
        if (status.apaStatus == 5) {
            callback.onStop(10006);
            return;
        }
        if (status.remoteParkingEnable == 1 && !passed) {
            passed = true;
            callback.onResult(0);
        }
    }

    public void reset() {
        passed = false;
    }
}
