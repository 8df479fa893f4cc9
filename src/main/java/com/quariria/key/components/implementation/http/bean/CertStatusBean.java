package com.quariria.key.components.implementation.http.bean;

/**
 * A certificate's state on the gateway.
 */
public class CertStatusBean {
    /**
     * 1: valid.
     */
    public int certStatus;
}
