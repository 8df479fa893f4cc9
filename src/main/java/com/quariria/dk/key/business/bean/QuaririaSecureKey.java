package com.quariria.dk.key.business.bean;

/**
 * A key as this API shows it, read from the key SDK's key: the ECU id is the car's VIN; the key
 * SDK counts no uses, so the counter is 0.
 */
public class QuaririaSecureKey {
    private final com.quariria.key.business.bean.QuaririaSecureKey key;

    public QuaririaSecureKey(com.quariria.key.business.bean.QuaririaSecureKey key) {
        this.key = key;
    }

    public int getCounter() {
        return 0;
    }

    public String getKeyId() {
        return key.getKeyId();
    }

    public String getExt() {
        return key.getExt();
    }

    public long getCreateDate() {
        return key.getCreateTimestamp();
    }

    public long getExpirationDate() {
        return key.getEndTimestamp();
    }

    public long getStartDate() {
        return key.getStartTimestamp();
    }

    public int getStyle() {
        return key.getStyle();
    }

    public long getKpre() {
        return key.getKpre();
    }

    public String getEcuId() {
        return key.getVin();
    }
}
