package com.quariria.key.config.vehiclecommand.bean;

/**
 * A command word of a car model (a row of sdkConfig.json): its code, the hex bytes sent, its time-out in seconds and its analytics event id.
 */
public class CommandBean {
    private int encode;
    private String name;
    private String value;
    private int timeout;
    private String eventId;

    public int getEncode() {
        return encode;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getEventId() {
        return eventId;
    }
}
