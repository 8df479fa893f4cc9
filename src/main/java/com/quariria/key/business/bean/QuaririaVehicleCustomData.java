package com.quariria.key.business.bean;

/**
 * Custom data for the car, plain or ciphered.
 */
public class QuaririaVehicleCustomData {
    private String vin;
    private byte[] customData;
    private boolean cipher;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public byte[] getCustomData() {
        return customData;
    }

    public void setCustomData(byte[] customData) {
        this.customData = customData;
    }

    public boolean isCipher() {
        return cipher;
    }

    public void setCipher(boolean cipher) {
        this.cipher = cipher;
    }

    /**
     * Data without a car or without bytes cannot be sent.
     */
    public boolean isInvalid() {
        return vin == null || vin.isEmpty() || customData == null || customData.length == 0;
    }
}
