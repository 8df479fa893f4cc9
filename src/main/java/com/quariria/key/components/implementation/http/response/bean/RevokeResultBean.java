package com.quariria.key.components.implementation.http.response.bean;

/**
 * Whether a shared key was revoked.
 */
public class RevokeResultBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
