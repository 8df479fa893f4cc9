/*
 * Integer codes 1 to 7, each naming one thing still open after parking in. QuaririaParkInWarning
 * carries one code each, so a warning list can hold several codes.
 */
package com.quariria.key.park.internal.rpa.business.exception;

/**
 * What the car still has open once it parked in.
 */
public class QuaririaParkInWarningCode {
    /**
     * No code is 0, so a warning's code is never 0.
     */
    public static final int QUARIRIA_PARK_IN_WARNING_POWER_NOT_OFF = 1;
    public static final int QUARIRIA_PARK_IN_WARNING_DOOR_UNCLOSED = 2;
    public static final int QUARIRIA_PARK_IN_WARNING_TRUNK_UNLOCK = 3;
    public static final int QUARIRIA_PARK_IN_WARNING_HOOD_UNCLOSED = 4;
    public static final int QUARIRIA_PARK_IN_WARNING_DOOR_UNLOCK = 5;
    public static final int QUARIRIA_PARK_IN_WARNING_WINDOW_UNCLOSED = 6;
    public static final int QUARIRIA_PARK_IN_WARNING_SUNROOF_UNCLOSED = 7;
}
