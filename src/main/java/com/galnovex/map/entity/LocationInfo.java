/*
 * Plain holder of one located position: an address, which Location leaves null when no address is
 * found, and its latitude and longitude.
 */
package com.galnovex.map.entity;

/**
 * A located position: its address and coordinates.
 */
public class LocationInfo {
    private String address;
    private double lat;
    private double lon;

    public LocationInfo(String address, double lat, double lon) {
        this.address = address;
        this.lat = lat;
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
