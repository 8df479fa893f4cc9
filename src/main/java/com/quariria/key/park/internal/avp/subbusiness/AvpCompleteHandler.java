/*
 * Moves a session through its end steps by pairing the session's step with the car's status.
 * Active with a complete status, complete with standby, and complete-to-standby with a power
 * status of 0 each fire their own callback; any other pair does nothing. The caller holds the step
 * and must advance it, since this class keeps none.
 */
package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.avp.callback.AvpResponse;
import com.quariria.key.park.internal.avp.exception.QuaririaAvpErrorCode;
import com.quariria.key.park.internal.avp.state.AvpInternalState;
import com.quariria.key.park.internal.avp.subbusiness.bean.AvpVehicleStatus;
import com.quariria.key.park.internal.avp.subbusiness.constant.AvpStatus;

/**
 * The end of the way: the car at its space (complete), standing by, then powered off, which
 * ends the parking.
 */
public class AvpCompleteHandler {
    public interface Callback {
        void onActiveToComplete();

        void onCompleteToStandby();

        void onParkingEnd(AvpResponse response);
    }

    public void processComplete(int avpState, AvpVehicleStatus vehicleStatus, Callback callback) {
        if (avpState == AvpInternalState.AVP_STATE_ACTIVE && vehicleStatus.avpStatus == AvpStatus.COMPLETE) {
            callback.onActiveToComplete();
        } else if (avpState == AvpInternalState.AVP_STATE_COMPLETE && vehicleStatus.avpStatus == AvpStatus.STANDBY) {
            callback.onCompleteToStandby();
        } else if (avpState == AvpInternalState.AVP_STATE_COMPLETE_TO_STANDBY && vehicleStatus.powerStatus == 0) {
            callback.onParkingEnd(new AvpResponse(QuaririaAvpErrorCode.OK));
        }
    }

    /**
     * There is nothing to clear, because the class has no fields.
     */
    public void reset() {
    }
}
