/*
 * Holds one message entry as nine string fields with upper-case names, covering dealer name, title
 * image, start and end times, counts and status, each with a plain getter and setter.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 消息
 */
public class NewsInfo {

    private String DEALER_NAME;
    private String TITLE_IMAGE;
    /**
     * Spelled TITILE, not TITLE; the accessors follow that spelling, and a name-based mapper fills
     * it only from a key spelled the same way.
     */
    private String TITILE;
    private String TOTAL;
    /**
     * Times are kept as raw strings; nothing here parses them or checks them against START_TIME.
     */
    private String END_TIME;
    private String START_TIME;
    /**
     * The trailing underscore is part of the name and of both accessors.
     */
    private String COUNT_;
    private String NAI_ID;
    private String STATUS;

    public String getDEALER_NAME() {
        return DEALER_NAME;
    }

    public void setDEALER_NAME(String DEALER_NAME) {
        this.DEALER_NAME = DEALER_NAME;
    }

    public String getTITLE_IMAGE() {
        return TITLE_IMAGE;
    }

    public void setTITLE_IMAGE(String TITLE_IMAGE) {
        this.TITLE_IMAGE = TITLE_IMAGE;
    }

    public String getTITILE() {
        return TITILE;
    }

    public void setTITILE(String TITILE) {
        this.TITILE = TITILE;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getCOUNT_() {
        return COUNT_;
    }

    public void setCOUNT_(String COUNT_) {
        this.COUNT_ = COUNT_;
    }

    public String getNAI_ID() {
        return NAI_ID;
    }

    public void setNAI_ID(String NAI_ID) {
        this.NAI_ID = NAI_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
