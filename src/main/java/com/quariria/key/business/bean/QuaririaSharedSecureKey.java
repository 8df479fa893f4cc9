/*
 * Carries the fields of a key to share as plain mutable values. Only style has a default, 2, so a
 * key whose style is never set carries 2 rather than 0.
 */
package com.quariria.key.business.bean;

/**
 * A key to share: the car, who receives it, its style and validity (and where the car is parked).
 */
public class QuaririaSharedSecureKey {
    private String vin;
    private String receiverMobile;
    private int style = 2;
    /**
     * Start and end default to 0 and are not checked against each other.
     */
    private long startTimestamp;
    private long endTimestamp;
    /**
     * Unlike in QuaririaSecureKey, kpre is a String here. It is held apart from kpreArray, so the
     * two can differ unless both are set.
     */
    private String kpre;
    /**
     * The same array is stored and returned, without a copy.
     */
    private byte[] kpreArray;
    private String latitude;
    private String longitude;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getKpre() {
        return kpre;
    }

    public void setKpre(String kpre) {
        this.kpre = kpre;
    }

    public byte[] getKpreArray() {
        return kpreArray;
    }

    public void setKpreArray(byte[] kpreArray) {
        this.kpreArray = kpreArray;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
