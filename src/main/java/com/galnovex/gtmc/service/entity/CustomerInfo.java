/*
 * Holds one chat customer-service contact record, mapped onto the CustomerInfo table by xUtils
 * Column and Table annotations. It is Serializable, so the same object can also go through Java
 * serialization. Each accessor only reads or writes its field with no checks, so String fields
 * stay null and int fields stay 0 until they are set.
 */
package com.galnovex.gtmc.service.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/***
 * “客服VO” 聊天室客服
 */
@Table(name = "CustomerInfo")
public class CustomerInfo implements Serializable {

    /**
     * An int column, so an object that was never set or loaded reads 0 here.
     */
    @Column(name = "id", isId = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWeixinCode() {
        return weixinCode;
    }

    public void setWeixinCode(String weixinCode) {
        this.weixinCode = weixinCode;
    }

    /**
     * Column names match the field names exactly, so renaming a field without changing its name
     * attribute leaves the mapping as it was.
     */
    @Column(name = "weixinCode")
    private String weixinCode;



    @Column(name = "weixinName")
    private String weixinName;


    @Column(name = "iconsPhoto")
    private String iconsPhoto;

    @Column(name = "dealerCode")
    private String dealerCode;

    @Column(name = "dealerName")
    private String dealerName;

    /**
     * Stored as a plain int with no range check; it reads 0 when unset.
     */
    @Column(name = "dealerCsType")
    private int dealerCsType;

    /**
     * Stored as a String column, unlike the int id above.
     */
    @Column(isId = true,name = "customerId")
    private String customerId;

    @Column(name = "dealerAddress")
    private String dealerAddress;

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public int getDealerCsType() {
        return dealerCsType;
    }

    public void setDealerCsType(int dealerCsType) {
        this.dealerCsType = dealerCsType;
    }

    public String getImessageCode() {
        return imessageCode;
    }

    public void setImessageCode(String imessageCode) {
        this.imessageCode = imessageCode;
    }

    /**
     * This field has no Column annotation, so the xUtils table mapping does not include it. It is
     * still part of Java serialization.
     */
    private String imessageCode;

    public void setCustomerId(String customerId){
        this.customerId = customerId;
    }
    public String getCustomerId(){
        return this.customerId;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getIconsPhoto() {
        return iconsPhoto;
    }

    public void setIconsPhoto(String iconsPhoto) {
        this.iconsPhoto = iconsPhoto;
    }

    public String getDealerAddress() {
        return dealerAddress;
    }

    public void setDealerAddress(String dealerAddress) {
        this.dealerAddress = dealerAddress;
    }
}
