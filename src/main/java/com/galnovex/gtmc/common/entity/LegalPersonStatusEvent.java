/*
 * Wraps one status string for an ID check status change; it is set in the constructor and may be
 * replaced later through the setter.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 身份证认证状态改变／发生改变
 */
public class LegalPersonStatusEvent {

    // legalPersonStatus 的值为status
    private String legalPersonStatus;

    public LegalPersonStatusEvent(String legalPersonStatus) {
        this.legalPersonStatus = legalPersonStatus;
    }

    public String getLegalPersonStatus() {
        return legalPersonStatus;
    }

    public void setLegalPersonStatus(String legalPersonStatus) {
        this.legalPersonStatus = legalPersonStatus;
    }
}
