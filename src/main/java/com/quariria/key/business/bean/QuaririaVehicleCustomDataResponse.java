/*
 * Pairs the custom data sent to a car with the bytes the car answered. init and setResponseData
 * return this, so both calls can be chained.
 */
package com.quariria.key.business.bean;

/**
 * The car's answer to custom data.
 */
public class QuaririaVehicleCustomDataResponse {
    private QuaririaVehicleCustomData customData;
    private byte[] responseData;

    public QuaririaVehicleCustomDataResponse init(QuaririaVehicleCustomData customData) {
        // The request object is kept by reference, so later changes to it show here.
        this.customData = customData;
        return this;
    }

    public QuaririaVehicleCustomData getCustomData() {
        return customData;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public QuaririaVehicleCustomDataResponse setResponseData(byte[] responseData) {
        this.responseData = responseData;
        return this;
    }
}
