/*
 * Announces a change of the driving licence check, carrying one status string.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 行驶证认证状态改变
 */
public class RegistrationCertificateStatusEvent {

    /**
     * Capitalised field name; the constructor and setter use the same spelling, so this. is needed
     * to tell the field from the parameter.
     */
    private String RegistrationCertificateStatus;

    public RegistrationCertificateStatusEvent(String RegistrationCertificateStatus) {
        this.RegistrationCertificateStatus = RegistrationCertificateStatus;
    }

    public String getRegistrationCertificateStatus() {
        return RegistrationCertificateStatus;
    }

    public void setRegistrationCertificateStatus(String RegistrationCertificateStatus) {
        this.RegistrationCertificateStatus = RegistrationCertificateStatus;
    }
}
