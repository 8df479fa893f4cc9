/*
 * Carries two phone numbers as a notice that a followed person's status changed: the followed
 * person's number and the user's own, both set at construction and replaceable through setters.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 关注的人状态改变
 */
public class ConcernStatusChangeEvent {

    // 关注人的手机号
    private String concernPhone;

    // 自己的手机号
    private String phone;

    public ConcernStatusChangeEvent(String concernPhone, String phone) {
        this.concernPhone = concernPhone;
        this.phone = phone;
    }

    public String getConcernPhone() {
        return concernPhone;
    }

    public void setConcernPhone(String concernPhone) {
        this.concernPhone = concernPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
