package cn.com.galvebex.skc.listener;

import java.util.HashMap;
import java.util.List;

/**
 * This is a class, not an interface, so a handler must extend it and cannot be a lambda. Every
 * callback body is empty, so a subclass overrides only the events it needs, and the rest are
 * dropped without effect.
 */
public class DSPSDKConnectVehicleListener {
    /**
     * connect vehicle success
     * @param vehicleID
     */
    public void onConnectVehicleSuccess(String vehicleID) {}

    /**
     * failed to connect vehicle
     * @param vehicleID
     * @param errCode
     */
    public void onFailToConnectVehicle(String vehicleID, int errCode) {}

    /**
     * disconnect vehicle
     * @param vehicleID
     * @param errCode
     */
    public void onDisconnectVehicle(String vehicleID, int errCode) {}

    /**
     * receive vehicle info
     * @param VehicleID
     * @param info
     */
    public void onReceiveVehicleInfo(String VehicleID, HashMap<String, Object> info) {}

    /**
     * receive data from vehicle
     * @param vehicleID
     * @param data
     */
    public void onReceiveDataFromPeripheral(String vehicleID, byte[] data) {}

    /**
     * receive vehicle status
     * @param data
     */
    public void onReceiveVehicleStatusData(String vehicleID,byte[] data) {}

    /**
     * receive vehicle warning list
     * @param vehicleCodes
     */
    public void onReceiveVehicleWarning(String vehicleID, List<Integer> vehicleCodes) {}

    /**
     * receive request to calibrate vehicle location
     */
    public void onReceiveCalibrationRequest(String vehicleID) {}

    /**
     * when power safe mode is entered
     * @param ready
     */
    public void onEnterPowerSafeMode(String vehicleID,boolean ready) {}
}
