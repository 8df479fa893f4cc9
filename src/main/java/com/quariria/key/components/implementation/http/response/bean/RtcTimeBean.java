package com.quariria.key.components.implementation.http.response.bean;

/**
 * The time to set in the car's clock.
 */
public class RtcTimeBean {
    private String rtcTime;

    public String getRtcTime() {
        return rtcTime;
    }
}
