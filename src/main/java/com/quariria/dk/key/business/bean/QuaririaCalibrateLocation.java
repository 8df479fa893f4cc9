package com.quariria.dk.key.business.bean;

/**
 * Where the phone lies while the car calibrates.
 */
public enum QuaririaCalibrateLocation {
    DRIVER_SEAT_BEFORE_CHEST, ON_CENTER_CONSOLE, ON_ARM_REST_BOX, ON_PASSENGER_SEAT
}
