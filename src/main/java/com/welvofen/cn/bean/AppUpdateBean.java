package com.welvofen.cn.bean;

/**
 * The newest app version: whether it must be installed, its title, notes and download address.
 */
public class AppUpdateBean {
    private String version;
    private boolean forceUpdate;
    private String title;
    private String content;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
