/*
 * Holds an order's twelve String fields and implements Android's Parcelable, so the object can be
 * passed in an Intent or Bundle and rebuilt on the other side. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two lists must stay in step, or every field after a mismatch receives its neighbour's
 * value. getShowAdvert is the only accessor with logic: it defaults a null value to "1".
 */
package com.galnovex.gtmc.service.entity.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderInfo implements Parcelable {

    private String orderType;
    private String orderPrice;
    private String receiveObj;
    private String serialNum;
    private String orderId;
    private String userId;
    private String phone;
    private String dealerCode;
    private String sintCar;
    private String payType;
    private String showAdvert;
    private String couponUsedFlag;

    /**
     * Used when the object is built field by field; every field starts null.
     */
    public PayOrderInfo() {
    }

    /**
     * Reads exactly twelve strings in the order writeToParcel wrote them. Parcel.readString
     * returns null where null was written, so unset fields come through the round trip as null.
     */
    protected PayOrderInfo(Parcel in) {
        orderType = in.readString();
        orderPrice = in.readString();
        receiveObj = in.readString();
        serialNum = in.readString();
        orderId = in.readString();
        userId = in.readString();
        phone = in.readString();
        dealerCode = in.readString();
        sintCar = in.readString();
        payType = in.readString();
        showAdvert = in.readString();
        couponUsedFlag = in.readString();
    }

    /**
     * Stores "1" in the field when it is null, so calling this getter changes the object.
     * writeToParcel writes the raw field, so if this getter was never called, null is written and
     * read back as null. It becomes "1" only on the first getShowAdvert call after unparcelling.
     */
    public String getShowAdvert() {
        if (showAdvert == null) {
            showAdvert = "1";
        }
        return showAdvert;
    }

    public void setShowAdvert(String showAdvert) {
        this.showAdvert = showAdvert;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getReceiveObj() {
        return receiveObj;
    }

    public void setReceiveObj(String receiveObj) {
        this.receiveObj = receiveObj;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getSintCar() {
        return sintCar;
    }

    public void setSintCar(String sintCar) {
        this.sintCar = sintCar;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCouponUsedFlag() {
        return couponUsedFlag;
    }

    public void setCouponUsedFlag(String couponUsedFlag) {
        this.couponUsedFlag = couponUsedFlag;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderType);
        dest.writeString(orderPrice);
        dest.writeString(receiveObj);
        dest.writeString(serialNum);
        dest.writeString(orderId);
        dest.writeString(userId);
        dest.writeString(phone);
        dest.writeString(dealerCode);
        dest.writeString(sintCar);
        dest.writeString(payType);
        dest.writeString(showAdvert);
        dest.writeString(couponUsedFlag);
    }

    /**
     * The framework looks up this static field to rebuild instances. newArray returns an array of
     * the given size whose slots are all null.
     */
    public static final Parcelable.Creator<PayOrderInfo> CREATOR = new Parcelable.Creator<PayOrderInfo>() {
        @Override
        public PayOrderInfo createFromParcel(Parcel in) {
            return new PayOrderInfo(in);
        }

        @Override
        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };
}
