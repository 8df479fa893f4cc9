package com.quariria.key.plugin.vehicle;

import com.quariria.key.config.vehicle.VehicleStatusInfo;

import java.util.ArrayList;

/**
 * Reads a car model's status bytes: the status itself, and the leave-car warnings it raises.
 */
public interface VehicleStatusInfoTransfer {
    VehicleStatusInfo onTransfer(byte[] response);

    ArrayList<Integer> getWarnItemList(byte[] response);
}
