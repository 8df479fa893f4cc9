package com.welvofen.cn.bean;

/**
 * Audit status: android true switches the app into review mode.
 */
public class AppAuditBean {
    private boolean android;

    public boolean isAndroid() {
        return android;
    }
}
