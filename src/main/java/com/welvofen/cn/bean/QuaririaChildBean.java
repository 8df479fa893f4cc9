/*
 * Holds one sub-account row for a shared key: who holds it, who owns it, whether it is authorised,
 * the span it covers as two timestamps, the key and a status code. Every field except the owner
 * mobile can be both set and read.
 */
package com.welvofen.cn.bean;

/**
 * A sub-account row with the state of the key shared to it.
 */
public class QuaririaChildBean {
    private String userMobie;
    private String ownerUserId;
    /**
     * Write-only here: there is no getter, so a value set on this field can't be read back through
     * this class.
     */
    private String ownerMobile;
    private boolean auth;
    /**
     * Both timestamps are stored as raw longs with no conversion or checking between them.
     */
    private long createTimestamp;
    private long endTimestamp;
    private String keyId;
    /**
     * A plain int; the class attaches no meaning to its values and checks no range.
     */
    private int status;

    public String getUserMobie() {
        return userMobie;
    }

    public void setUserMobie(String userMobie) {
        this.userMobie = userMobie;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
