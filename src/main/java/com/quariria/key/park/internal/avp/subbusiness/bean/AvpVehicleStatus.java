package com.quariria.key.park.internal.avp.subbusiness.bean;

/**
 * The car's valet parking status, as VehicleInfoParser reads it.
 */
public class AvpVehicleStatus {
    public int avpStatus;
    public int powerStatus;
    public int gearInfo;
    public int vehicleSPeed;
    /** The distance left on the route, in metres. */
    public int avpResRouteLeg;
    /** The selected path: 0 still matching, 1 matched, 2 not found. */
    public int pathMatch;
    /** Why the car pauses (0: it does not). */
    public int recInd;
}
