/*
 * Posted to the main thread when vehicle status bytes arrive and status reporting is enabled. It
 * passes the raw bytes to both listener overloads, then a converted key-value view of them.
 */
package com.quariria.key.business;

import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.global.ConnectGlobalDelegate;

import java.util.HashMap;

final class VehicleStatusNotifier implements Runnable {
    private byte[] data;
    private String vin;

    VehicleStatusNotifier(byte[] data, String vin) {
        this.data = data;
        this.vin = vin;
    }

    @Override
    public final void run() {
        ConnectGlobalDelegate.getInstance().getListener().onReceiveVehicleStatus(this.data);
        ConnectGlobalDelegate.getInstance().getListener().onReceiveVehicleStatus(this.vin, this.data);
        // Conversion needs a valid regulation. Without one, the listener still gets
        // onReceiveVehicleInfo with an empty map, so it is called once per status either way.
        if (VehicleInfoRegulation.get().getRegulation() != null && VehicleInfoRegulation.get().getRegulation().isValid()) {
            ConnectGlobalDelegate.getInstance().getListener().onReceiveVehicleInfo(this.vin, VehicleInfoConvertor.convert(this.data, VehicleInfoRegulation.get().getRegulation()));
        } else {
            ConnectGlobalDelegate.getInstance().getListener().onReceiveVehicleInfo(this.vin, new HashMap<String, String>());
        }
    }
}
