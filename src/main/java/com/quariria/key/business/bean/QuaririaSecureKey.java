/*
 * Holds a key's fields as plain mutable values, with no checks or conversion. Every setter stores
 * its argument as given, and every getter returns it.
 */
package com.quariria.key.business.bean;

/**
 * A digital key of a car: whose it is, who received it, when it is valid, its status and style.
 */
public class QuaririaSecureKey {
    /**
     * No format is required of vin or keyId; both stay null until set.
     */
    private String vin;
    private String keyId;
    /**
     * Kept apart from kpreArray: setting one never updates the other, so the two can disagree
     * unless both are set.
     */
    private long kpre;
    /**
     * The array itself is stored and returned, not copied, so changes a caller makes to it show in
     * this key.
     */
    private byte[] kpreArray;
    /**
     * Stored as given; no number format is checked.
     */
    private String receiverMobile;
    /**
     * The three timestamps default to 0 when unset; no order between start and end is enforced
     * here.
     */
    private long startTimestamp;
    private long endTimestamp;
    private long createTimestamp;
    /**
     * Coordinates are kept as untouched strings, in whatever format the setter was given.
     */
    private String longitude;
    private String latitude;
    private String ownerUserId;
    private String ownerMobile;
    private String licenseNumber;
    private String ext;
    /**
     * status and style are raw ints that default to 0; this class defines no meaning for their
     * values.
     */
    private int status;
    private int style;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public long getKpre() {
        return kpre;
    }

    public void setKpre(long kpre) {
        this.kpre = kpre;
    }

    public byte[] getKpreArray() {
        return kpreArray;
    }

    public void setKpreArray(byte[] kpreArray) {
        this.kpreArray = kpreArray;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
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

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
