/*
 * Reports a car failure status as AVP_FAILURE once, then ignores further failure statuses until
 * reset clears the flag.
 */
package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;
import com.quariria.key.park.internal.avp.subbusiness.constant.AvpStatus;

/**
 * The car giving up its parking (AVP_FAILURE), told once.
 */
public class AvpTerminateHandler {
    /**
     * This flag is set on the first failure and cleared only by reset, so a new session must call
     * reset for its failure to be reported.
     */
    private boolean told;

    public interface Callback {
        void onResult(AvpResponse response);
    }

    public void processTerminate(AvpVehicleStatus vehicleStatus, Callback callback) {
        if (vehicleStatus.avpStatus == AvpStatus.FAILURE && !told) {
            told = true;
            callback.onResult(new AvpResponse(QuaririaAvpErrorCode.AVP_FAILURE));
        }
    }

    public void reset() {
        told = false;
    }
}
