package com.welvofen.cn.bean;

/**
 * EventBus event: the key's business status changed (1 enabled, 2 connected).
 */
public class BizStatusBean {
    private int bizStatus;

    public int getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }
}
