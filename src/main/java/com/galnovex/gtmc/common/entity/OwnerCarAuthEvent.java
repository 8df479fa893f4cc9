/*
 * Carries the car owner's authentication state as one string, set at construction, to announce
 * that it succeeded or changed.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 车主认证成功／认证状态发生改变
 */
public class OwnerCarAuthEvent {

    // 车主认证状态（0未认证，1未认证完全）
    private String ownerCarAuth;

    public OwnerCarAuthEvent(String ownerCarAuth) {
        this.ownerCarAuth = ownerCarAuth;
    }

    public String getOwnerCarAuth() {
        return ownerCarAuth;
    }

    public void setOwnerCarAuth(String ownerCarAuth) {
        this.ownerCarAuth = ownerCarAuth;
    }
}
