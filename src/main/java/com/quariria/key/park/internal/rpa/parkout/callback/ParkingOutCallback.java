/*
 * Receives park-out events: the command's result code with the car's response, the self-check work
 * mode, stop, pause, resume, completion and reset.
 */
package com.quariria.key.park.internal.rpa.parkout.callback;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;

public interface ParkingOutCallback {
    void onParkOutResult(int telnetReadBean, QuaririaVehicleCommandResponse quaririaVehicleCommandResponse);

    void onParkCheckResult(int vehicleWorkMode);

    void onParkOutStop(int status);

    void onParkOutComplete();

    void onPause(int status);

    void onResume();

    void onParkOutReset();
}
