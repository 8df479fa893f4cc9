/*
 * Turns each car status into path-match events. A failure status stops the session with
 * AVP_FAILURE; otherwise a non-zero match value that differs from the last one is reported as OK
 * for 1, or AVP_NO_ROUTE for any other value.
 */
package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;
import com.quariria.key.park.internal.avp.subbusiness.constant.AvpStatus;

/**
 * The car's search for the selected path, told once per change: matched (OK) or not found
 * (AVP_NO_ROUTE); the car failing stops it.
 */
public class AvpChecker {
    /**
     * Starts at 0 and resets to 0, so the first non-zero match value after a reset is always
     * reported.
     */
    private int lastMatch;

    public interface Callback {
        void onResult(AvpResponse response);

        void onStop(AvpResponse response);
    }

    public void processPathMatch(AvpVehicleStatus vehicleStatus, Callback callback) {
        if (vehicleStatus.avpStatus == AvpStatus.FAILURE) {
            callback.onStop(new AvpResponse(QuaririaAvpErrorCode.AVP_FAILURE));
            return;
        }
        if (vehicleStatus.pathMatch != 0 && vehicleStatus.pathMatch != lastMatch) {
            callback.onResult(new AvpResponse(vehicleStatus.pathMatch == 1 ? QuaririaAvpErrorCode.OK
                    : QuaririaAvpErrorCode.AVP_NO_ROUTE));
        }
        // The match value is stored even when it is 0. So the sequence 1, 0, 1 reports OK twice:
        // after the 0 is stored, the second 1 differs from the last value again.
        lastMatch = vehicleStatus.pathMatch;
    }

    public void reset() {
        lastMatch = 0;
    }
}
