package com.quariria.key.components.implementation.http.bean;

/**
 * A certificate's state on the gateway.
 */
public class CertStatusBean {
    private String certId;
    private int certStatus;

    public String getCertId() {
        return certId;
    }

    public int getCertStatus() {
        return certStatus;
    }
}
