package com.quariria.key.components.implementation.http.request;

/**
 * Request of the time to set in the car's clock, for the car's random.
 */
public class RTCRequest {
    private final String vehicleId;
    private final String rtcRespRandom40;
    private final String rtcMinuteOffset;

    public RTCRequest(String vehicleId, String rtcRespRandom40, String rtcMinuteOffset) {
        this.vehicleId = vehicleId;
        this.rtcRespRandom40 = rtcRespRandom40;
        this.rtcMinuteOffset = rtcMinuteOffset;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getRtcRespRandom40() {
        return rtcRespRandom40;
    }

    public String getRtcMinuteOffset() {
        return rtcMinuteOffset;
    }
}
