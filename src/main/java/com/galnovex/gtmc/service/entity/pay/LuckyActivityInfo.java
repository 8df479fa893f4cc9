/*
 * Holds one activity's details as nine String fields with plain getters and setters. Times, status
 * and leaveTimes are all kept as text, so nothing here parses dates, counts or status codes.
 * Callers must convert them and handle null for any field that was never set.
 */
package com.galnovex.gtmc.service.entity.pay;

public class LuckyActivityInfo {
    /**
     * ggkActivityNo and ggkActivityName are stored and returned unchanged, with no trimming or
     * validation.
     */
    private String ggkActivityNo;
    private String ggkActivityName;
    private String startTime;
    private String endTime;
    private String status;
    private String cashierDeskPicUrl;
    private String paySuccessPicUrl;
    private String activityRule;
    /**
     * Kept as text like every other field. Converting it with Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric input.
     */
    private String leaveTimes;

    public String getGgkActivityNo() {
        return ggkActivityNo;
    }

    public void setGgkActivityNo(String ggkActivityNo) {
        this.ggkActivityNo = ggkActivityNo;
    }

    public String getGgkActivityName() {
        return ggkActivityName;
    }

    public void setGgkActivityName(String ggkActivityName) {
        this.ggkActivityName = ggkActivityName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCashierDeskPicUrl() {
        return cashierDeskPicUrl;
    }

    public void setCashierDeskPicUrl(String cashierDeskPicUrl) {
        this.cashierDeskPicUrl = cashierDeskPicUrl;
    }

    public String getPaySuccessPicUrl() {
        return paySuccessPicUrl;
    }

    public void setPaySuccessPicUrl(String paySuccessPicUrl) {
        this.paySuccessPicUrl = paySuccessPicUrl;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
    }

    public String getLeaveTimes() {
        return leaveTimes;
    }

    public void setLeaveTimes(String leaveTimes) {
        this.leaveTimes = leaveTimes;
    }
}
