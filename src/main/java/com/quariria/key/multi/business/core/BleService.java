package com.quariria.key.multi.business.core;

/**
 * The peripheral of the car a message goes to: the vehicle's BLE module or the charging module
 * (STB).
 */
public enum BleService {
    VEHICLE,
    STB
}
