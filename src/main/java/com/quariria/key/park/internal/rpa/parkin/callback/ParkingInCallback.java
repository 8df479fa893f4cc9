/*
 * Receives park-in events: the request received or revoked, the self-check's work mode, stop and
 * pause with a status, resume, reset, and completion with or without warnings.
 */
package com.quariria.key.park.internal.rpa.parkin.callback;

import com.quariria.key.park.internal.rpa.business.exception.QuaririaParkInWarning;

import java.util.List;

public interface ParkingInCallback {
    void onReceiveParkIn();

    void onRevokeParkIn();

    void onParkCheckResult(int vehicleWorkMode);

    void onParkInStop(int status);

    void onParkInComplete();

    void onParkInReset();

    void onPause(int status);

    void onResume();

    void onParkInCompleteWithWarning(List<QuaririaParkInWarning> warningList);
}
