/*
 * Describes one shop dealer as a Serializable bean: address, name, hotlines, id, coordinates,
 * grade, distance, status and a set of string feature flags. Most values are strings, while LAT,
 * LNG and DEALER_GRADE are doubles that default to 0.0 when unset. Getters and setters come in
 * mixed order, but each field has both. All fields are String or double, so default serialization
 * covers every one.
 */
package com.galnovex.gtmc.common.entity;

import java.io.Serializable;

/**
 * 亲选店信息
 */
public class ShopDealerInfo implements Serializable{

    /**
     * STATUS : DE_STATUS_1
     * DSTANCE : 16330.30
     * IS_LAST : 1
     * IS_BUY : 0
     * DEALER_GRADE : 5.0
     */

    private String ADDRESS;
    private String STATUS;
    /**
     * Kept as text such as the sample 16330.30; parse before comparing, since in string order
     * "9.5" ranks above "16330.30".
     */
    private String DSTANCE;
    /**
     * Holds "0" or "1" strings as in the sample above; this class does no boolean conversion.
     */
    private String IS_LAST;
    private String IS_BUY;
    private String DEALER_NAME;
    private String SALES_HOTLINE;
    /**
     * Primitive, so an absent value reads as 0.0, which is also a real coordinate; the bean cannot
     * tell a missing value from zero.
     */
    private double LAT;
    private String DEALER_ID;
    /**
     * A double, unlike DSTANCE, so the sample 5.0 is held as a number and can be compared
     * directly.
     */
    private double DEALER_GRADE;
    private String SERVICE_HOTLINE;
    private double LNG;
    /**
     * The feature flags are plain strings; this class fixes no set of allowed values for them.
     */
    private String WEICHAT_CS_FLAG;
    private String CLUB_FLAG;
    private String GSC_FLAG;
    private String COMMUNITY_FLAG;
    private String RENTAL_FLAG;
    private String ORDER_FLAG;
    private String ICM_FLAG;
    /**
     * The only camel-case field, so a name-based mapper expects the key openStatus rather than an
     * upper-case one.
     */
    private String openStatus;

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getDSTANCE() {
        return DSTANCE;
    }

    public void setDSTANCE(String DSTANCE) {
        this.DSTANCE = DSTANCE;
    }

    public String getIS_LAST() {
        return IS_LAST;
    }

    public void setIS_LAST(String IS_LAST) {
        this.IS_LAST = IS_LAST;
    }

    public String getIS_BUY() {
        return IS_BUY;
    }

    public void setIS_BUY(String IS_BUY) {
        this.IS_BUY = IS_BUY;
    }

    public void setDEALER_NAME(String DEALER_NAME) {
        this.DEALER_NAME = DEALER_NAME;
    }

    public void setSALES_HOTLINE(String SALES_HOTLINE) {
        this.SALES_HOTLINE = SALES_HOTLINE;
    }

    public void setLAT(double LAT) {
        this.LAT = LAT;
    }

    public void setDEALER_ID(String DEALER_ID) {
        this.DEALER_ID = DEALER_ID;
    }

    public void setDEALER_GRADE(double DEALER_GRADE) {
        this.DEALER_GRADE = DEALER_GRADE;
    }

    public void setSERVICE_HOTLINE(String SERVICE_HOTLINE) {
        this.SERVICE_HOTLINE = SERVICE_HOTLINE;
    }

    public void setLNG(double LNG) {
        this.LNG = LNG;
    }

    public String getDEALER_NAME() {
        return DEALER_NAME;
    }

    public String getSALES_HOTLINE() {
        return SALES_HOTLINE;
    }

    public double getLAT() {
        return LAT;
    }

    public String getDEALER_ID() {
        return DEALER_ID;
    }

    public double getDEALER_GRADE() {
        return DEALER_GRADE;
    }

    public String getSERVICE_HOTLINE() {
        return SERVICE_HOTLINE;
    }

    public double getLNG() {
        return LNG;
    }

    public String getWEICHAT_CS_FLAG() {
        return WEICHAT_CS_FLAG;
    }

    public void setWEICHAT_CS_FLAG(String WEICHAT_CS_FLAG) {
        this.WEICHAT_CS_FLAG = WEICHAT_CS_FLAG;
    }

    public String getCLUB_FLAG() {
        return CLUB_FLAG;
    }

    public void setCLUB_FLAG(String CLUB_FLAG) {
        this.CLUB_FLAG = CLUB_FLAG;
    }

    public String getGSC_FLAG() {
        return GSC_FLAG;
    }

    public void setGSC_FLAG(String GSC_FLAG) {
        this.GSC_FLAG = GSC_FLAG;
    }

    public String getCOMMUNITY_FLAG() {
        return COMMUNITY_FLAG;
    }

    public void setCOMMUNITY_FLAG(String COMMUNITY_FLAG) {
        this.COMMUNITY_FLAG = COMMUNITY_FLAG;
    }

    public String getRENTAL_FLAG() {
        return RENTAL_FLAG;
    }

    public void setRENTAL_FLAG(String RENTAL_FLAG) {
        this.RENTAL_FLAG = RENTAL_FLAG;
    }

    public String getORDER_FLAG() {
        return ORDER_FLAG;
    }

    public void setORDER_FLAG(String ORDER_FLAG) {
        this.ORDER_FLAG = ORDER_FLAG;
    }

    public String getICM_FLAG() {
        return ICM_FLAG;
    }

    public void setICM_FLAG(String ICM_FLAG) {
        this.ICM_FLAG = ICM_FLAG;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }
}
