package com.quariria.key.park.internal.ble;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

/**
 * The parking (RPA, AVP) messages of each car. No parking business is joined to it yet: what
 * the car sends for parking is logged.
 */
public final class ParkingBleManager {
    private static final ParkingBleManager INSTANCE = new ParkingBleManager();

    public static ParkingBleManager getInstance() {
        return INSTANCE;
    }

    public void onDataReceive(String vin, byte[] data) {
        LogUtils.d("ParkingBleManager", vin + " parking data: " + ByteTools.hexBytes2String(data));
    }

    public void onVehicleDisconnect(String vin) {
        LogUtils.d("ParkingBleManager", vin + " disconnected");
    }
}
