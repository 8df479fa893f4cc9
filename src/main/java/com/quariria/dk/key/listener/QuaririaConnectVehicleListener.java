/*
 * Callbacks the SDK makes about a car's link, each keyed by the key id: connect success or
 * failure, disconnect, warnings, raw and status data, car info, power-safe mode and calibration
 * requests.
 */
package com.quariria.dk.key.listener;

import java.util.HashMap;
import java.util.List;

/**
 * A car's connection events, by key id.
 */
public interface QuaririaConnectVehicleListener {
    void onConnectVehicleSuccess(String id);

    void onFailToConnectVehicle(String id, int reason);

    void onDisconnectVehicle(String id, int reason);

    void onReceiveVehicleWarning(String id, List<Integer> warning);

    void onReceiveDataFromPeripheral(String id, byte[] data);

    void onReceiveVehicleStatusData(String id, byte[] data);

    void onReceiveVehicleInfo(String id, HashMap<String, Object> info);

    void onEnterPowerSafeMode(String id, boolean mode);

    void onReceiveCalibrationRequest(String id);
}
