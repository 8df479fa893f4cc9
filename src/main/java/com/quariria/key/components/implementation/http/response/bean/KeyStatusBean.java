package com.quariria.key.components.implementation.http.response.bean;

/**
 * A key's state on the gateway: status 0..6, its id, its type and whether it must be downloaded
 * again.
 */
public class KeyStatusBean {
    private String keyId;
    private int status;
    private int type;
    private boolean needUpdate;

    public String getKeyId() {
        return keyId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean needUpdate() {
        return needUpdate;
    }
}
