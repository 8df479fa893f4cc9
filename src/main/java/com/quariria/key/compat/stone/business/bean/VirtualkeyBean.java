/*
 * Carries one gateway key record as plain fields with getters only. Nothing in the class sets or
 * checks them, so the values and ranges are whatever the source supplied.
 */
package com.quariria.key.compat.stone.business.bean;

/**
 * A key as the gateway lists it: the car, the kpre (hex), receiver and owner, the time window and
 * creation time (ms), the parking place, style (1, 2 or 4) and status (0..6).
 */
public class VirtualkeyBean {
    private String vin;
    /**
     * Held as a hex string, not bytes; callers must decode it.
     */
    private String kpre;
    private String recMobileNo;
    private long startDate;
    private long endDate;
    /**
     * The coordinates are strings, so parsing and validation fall to the reader.
     */
    private String parkingLng;
    private String parkingLat;
    private String keyId;
    private String ownerUserId;
    private String ownerMobileNo;
    private long createDate;
    /**
     * Neither style nor status is range-checked here.
     */
    private int style;
    private int status;
    /**
     * Kept as an opaque string; this class does not parse it.
     */
    private String ext;
    private String licenseNo;

    public String getVin() {
        return vin;
    }

    public String getKpre() {
        return kpre;
    }

    public String getRecMobileNo() {
        return recMobileNo;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getParkingLng() {
        return parkingLng;
    }

    public String getParkingLat() {
        return parkingLat;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStyle() {
        return style;
    }

    public int getStatus() {
        return status;
    }

    public String getExt() {
        return ext;
    }

    public String getLicenseNo() {
        return licenseNo;
    }
}
