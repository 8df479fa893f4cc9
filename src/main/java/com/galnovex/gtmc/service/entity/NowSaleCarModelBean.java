/*
 * Carries one car model record as plain properties. It is Serializable, so it can be written to a
 * Serializable-based channel such as an Intent extra. Every field has a getter and a setter that
 * copy the value straight through with no parsing or checks, and there is no constructor beyond
 * the default one.
 */
package com.galnovex.gtmc.service.entity;

import java.io.Serializable;

public class NowSaleCarModelBean implements Serializable {

    /**
     * The field names keep mixed spellings such as car_CODE and sfx_status, and each getter and
     * setter repeats that exact spelling after get or set. Any code or mapping keyed on these
     * names breaks if one side is renamed without the other.
     */
    private String car_CODE;
    private String car_NAME;
    private String details_LOGO_URL;
    /**
     * The price is kept as a String, so any arithmetic or comparison must parse it first.
     */
    private String guide_PRICE;
    private String pic_URL;
    private String logo_URL;
    /**
     * The only int field; it reads 0 when never set.
     */
    private int intentionFlag;
    private String details_PIC_URL;
    private String subsidy_PIC;
    /**
     * The status fields are free-form Strings with no allowed values enforced here.
     */
    private String show_STATUS;
    private String sfx_status;
    private String model_codefx;
    private String config_URL;
    private String feature_URL;

    public String getDetails_PIC_URL() {
        return details_PIC_URL;
    }

    public void setDetails_PIC_URL(String details_PIC_URL) {
        this.details_PIC_URL = details_PIC_URL;
    }

    public String getCar_CODE() {
        return car_CODE;
    }

    public void setCar_CODE(String car_CODE) {
        this.car_CODE = car_CODE;
    }

    public String getFeature_URL() {
        return feature_URL;
    }

    public void setFeature_URL(String feature_URL) {
        this.feature_URL = feature_URL;
    }

    public String getConfig_URL() {
        return config_URL;
    }

    public void setConfig_URL(String config_URL) {
        this.config_URL = config_URL;
    }

    public String getCar_NAME() {
        return car_NAME;
    }

    public void setCar_NAME(String car_NAME) {
        this.car_NAME = car_NAME;
    }

    public String getDetails_LOGO_URL() {
        return details_LOGO_URL;
    }

    public void setDetails_LOGO_URL(String details_LOGO_URL) {
        this.details_LOGO_URL = details_LOGO_URL;
    }

    public String getGuide_PRICE() {
        return guide_PRICE;
    }

    public void setGuide_PRICE(String guide_PRICE) {
        this.guide_PRICE = guide_PRICE;
    }

    public String getPic_URL() {
        return pic_URL;
    }

    public void setPic_URL(String pic_URL) {
        this.pic_URL = pic_URL;
    }

    public String getLogo_URL() {
        return logo_URL;
    }

    public void setLogo_URL(String logo_URL) {
        this.logo_URL = logo_URL;
    }

    public int getIntentionFlag() {
        return intentionFlag;
    }

    public void setIntentionFlag(int intentionFlag) {
        this.intentionFlag = intentionFlag;
    }

    public String getSubsidy_PIC() {
        return subsidy_PIC;
    }

    public void setSubsidy_PIC(String subsidy_PIC) {
        this.subsidy_PIC = subsidy_PIC;
    }

    public String getShow_STATUS() {
        return show_STATUS;
    }

    public void setShow_STATUS(String show_STATUS) {
        this.show_STATUS = show_STATUS;
    }

    public String getSfx_status() {
        return sfx_status;
    }

    public void setSfx_status(String sfx_status) {
        this.sfx_status = sfx_status;
    }

    public String getModel_codefx() {
        return model_codefx;
    }

    public void setModel_codefx(String model_codefx) {
        this.model_codefx = model_codefx;
    }
}
