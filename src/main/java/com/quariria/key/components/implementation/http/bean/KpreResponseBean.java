package com.quariria.key.components.implementation.http.bean;

/**
 * A car's kpre.
 */
public class KpreResponseBean {
    public String kpre;
}
