/*
 * Mutable holder of four String fields, biz_id, biz_name, biz_type and source, each exposed
 * through a getter and setter named after the field.
 */
package com.brabeno.analytics.api.entity;

public class ShareHtmlTrackEvent {
    private String biz_id;
    private String biz_name;
    private String biz_type;
    private String source;

    /**
     * Every field stays null until its setter runs.
     */
    public ShareHtmlTrackEvent() {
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

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public String getBiz_id() {
        return biz_id;
    }
}
