/*
 * Holds one activity record as plain mutable fields, with a getter and setter for each and no
 * logic linking one field to another. Most values are kept as raw Strings or boxed Integers, so
 * dates are never parsed and an unset Integer comes back as null. The two display flags
 * isTitleShow and isTagShow are the exceptions: their getters turn null into 0. businessType is a
 * primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
 */
package com.galnovex.gtmc.service.entity.community;

public class ActivityBean {
    private String activityTitle;
    private String titleImage;
    private String dealerCode;
    private String dealerName;
    /**
     * startDate, endDate, publishDate, storeDate and sysTime are stored as Strings exactly as set.
     * Nothing here parses or compares them, so any format check belongs to the caller.
     */
    private String startDate;
    private String endDate;
    private Integer activityType;
    private String tagName;
    private Integer status;
    private String publishDate;
    private Integer isPraised;
    private Integer couponLimit;
    private String sysTime;
    private Integer isTop;
    private Integer businessId;
    /**
     * Unlike the other numeric fields this is a primitive. It starts at 0 and cannot be set to
     * null, so 0 also serves as the unset value.
     */
    private int businessType;
    private Integer couponRemainder;
    private Integer applyModify;
    private Integer isLatest;
    private String storeDate;
    private Integer isTitleShow;
    private Integer isTagShow;

    /**
     * Returns 0 rather than null when the flag was never set or was set to null, so callers can
     * unbox the result into an int without a null check. A stored 1 comes back as 1, and the field
     * itself stays null.
     */
    public Integer getIsTagShow() {
        if (isTagShow == null) {
            return 0;
        }
        return isTagShow;
    }

    public void setIsTagShow(Integer isTagShow) {
        this.isTagShow = isTagShow;
    }

    /**
     * Same null-to-0 rule as getIsTagShow, written without braces; only the returned value
     * changes, not the field.
     */
    public Integer getIsTitleShow() {
        if (isTitleShow == null)
            return 0;
        return isTitleShow;
    }

    public void setIsTitleShow(Integer isTitleShow) {
        this.isTitleShow = isTitleShow;
    }

    /**
     * Unlike the two flags above, this getter and the other Integer getters pass null straight
     * through. Unboxing their result into an int throws NullPointerException when the field is
     * unset.
     */
    public Integer getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(Integer isLatest) {
        this.isLatest = isLatest;
    }

    public String getStoreDate() {
        return storeDate;
    }

    public void setStoreDate(String storeDate) {
        this.storeDate = storeDate;
    }

    public Integer getApplyModify() {
        return applyModify;
    }

    public void setApplyModify(Integer applyModify) {
        this.applyModify = applyModify;
    }

    public Integer getCouponRemainder() {
        return couponRemainder;
    }

    public void setCouponRemainder(Integer couponRemainder) {
        this.couponRemainder = couponRemainder;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }


    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public Integer getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(Integer isPraised) {
        this.isPraised = isPraised;
    }

    public Integer getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(Integer couponLimit) {
        this.couponLimit = couponLimit;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
