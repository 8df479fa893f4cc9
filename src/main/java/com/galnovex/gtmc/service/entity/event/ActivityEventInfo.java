/*
 * Carries five activity fields with the same names and types as the matching fields of
 * ActivityBean in the community package, as a plain holder with no logic. The boxed Integers read
 * null until set, while businessType is a primitive int that reads 0.
 */
package com.galnovex.gtmc.service.entity.event;

public class ActivityEventInfo {
    private int businessType;
    private Integer businessId;
    private Integer couponRemainder;
    private Integer activityType;
    private Integer applyModify;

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

    public Integer getCouponRemainder() {
        return couponRemainder;
    }

    public void setCouponRemainder(Integer couponRemainder) {
        this.couponRemainder = couponRemainder;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public Integer getApplyModify() {
        return applyModify;
    }

    public void setApplyModify(Integer applyModify) {
        this.applyModify = applyModify;
    }
}
