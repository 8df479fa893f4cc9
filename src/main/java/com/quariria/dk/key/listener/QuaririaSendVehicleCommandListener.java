/*
 * Receives a vehicle command's response together with an int reason code.
 */
package com.quariria.dk.key.listener;

import com.quariria.dk.key.business.bean.QuaririaVehicleCommandResponse;

public interface QuaririaSendVehicleCommandListener {
    void onSendVehicleCommand(QuaririaVehicleCommandResponse response, int reason);
}
