package com.quariria.key.park.internal.avp.subbusiness.bean;

/**
 * A path the car offers to a parking space: its id and length in metres.
 */
public class AvpPathInfo {
    private final int id;
    private final int length;

    public AvpPathInfo(int id, int length) {
        this.id = id;
        this.length = length;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }
}
