/*
 * Mutable holder of six String fields: msg_id, msg_status, biz_id, biz_scenarios, biz_name and
 * biz_type. Each field is read and written only through its matching getter and setter, whose
 * names keep the underscore spelling of the field.
 */
package com.brabeno.analytics.api.entity;

public class MessageTrackEvent {
    private String msg_id;
    private String msg_status;
    private String biz_id;
    private String biz_scenarios;
    private String biz_name;
    private String biz_type;

    /**
     * Leaves all six fields null until their setters are called.
     */
    public MessageTrackEvent() {
    }

    public String getMsg_id() {
        return this.msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_status() {
        return this.msg_status;
    }

    public void setMsg_status(String msg_status) {
        this.msg_status = msg_status;
    }

    public String getBiz_id() {
        return this.biz_id;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public String getBiz_scenarios() {
        return this.biz_scenarios;
    }

    public void setBiz_scenarios(String biz_scenarios) {
        this.biz_scenarios = biz_scenarios;
    }

    public String getBiz_name() {
        return this.biz_name;
    }

    public void setBiz_name(String biz_name) {
        this.biz_name = biz_name;
    }

    public String getBiz_type() {
        return this.biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }
}
