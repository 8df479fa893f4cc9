package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;

/**
 * The car pausing on its way (its pause reason as the code) and going on, told once per change.
 */
public class AvpRecIndHandler {
    private int lastRecInd;

    public interface Callback {
        void onRecIndResult(AvpResponse response);

        void onIndResume();
    }

    public void processRecInd(AvpVehicleStatus vehicleStatus, Callback callback) {
        if (vehicleStatus.recInd != lastRecInd) {
            if (vehicleStatus.recInd == 0) {
                callback.onIndResume();
            } else {
                callback.onRecIndResult(new AvpResponse(vehicleStatus.recInd));
            }
        }
        lastRecInd = vehicleStatus.recInd;
    }

    public void reset() {
        lastRecInd = 0;
    }
}
