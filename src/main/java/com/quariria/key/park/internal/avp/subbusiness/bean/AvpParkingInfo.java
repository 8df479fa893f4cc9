package com.quariria.key.park.internal.avp.subbusiness.bean;

/**
 * How the car is doing on its way: speed, distance left, gear.
 */
public class AvpParkingInfo {
    private final int speed;
    private final int routeLeg;
    private final int gear;

    public AvpParkingInfo(int speed, int routeLeg, int gear) {
        this.speed = speed;
        this.routeLeg = routeLeg;
        this.gear = gear;
    }

    public int getSpeed() {
        return speed;
    }

    public int getRouteLeg() {
        return routeLeg;
    }

    public int getGear() {
        return gear;
    }
}
