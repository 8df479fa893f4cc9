package com.quariria.key.components.implementation.http.bean;

/**
 * A shared key's kpre and car.
 */
public class SharedKeyKpreResponseBean {
    public String kpre;
    public String vin;
}
