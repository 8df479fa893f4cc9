/*
 * Holds the car-side valet parking status values read from the status message's first byte, from
 * standby (1) to failure (5).
 */
package com.quariria.key.park.internal.avp.subbusiness.constant;

/**
 * The car's valet parking status (avpStatus).
 */
public class AvpStatus {
    public static final int STANDBY = 1;
    public static final int CHECKING = 2;
    public static final int AVP_ACTIVATE = 3;
    public static final int COMPLETE = 4;
    public static final int FAILURE = 5;
}
