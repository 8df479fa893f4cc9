package com.quariria.security;

/**
 * One attribute of a certificate request's subject, e.g. ("CN", name); read by the native engine.
 */
public class SubjectItem {
    public final String oid;
    public final String value;

    public SubjectItem(String oid, String value) {
        this.oid = oid;
        this.value = value;
    }
}
