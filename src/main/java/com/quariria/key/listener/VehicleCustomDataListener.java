package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaVehicleCustomDataResponse;
import com.quariria.key.exception.QuaririaException;

/**
 * The answer to host data sent to the car; each outcome does nothing unless overridden.
 */
public class VehicleCustomDataListener {
    public void onSuccess(QuaririaVehicleCustomDataResponse response) {
    }

    public void onFailure(QuaririaVehicleCustomDataResponse response, QuaririaException exception) {
    }
}
