package com.welvofen.cn.bean;

/**
 * Check of a share code: whether it matches the key shared to this phone.
 */
public class CheckCodeBean {
    private boolean match;

    public boolean isMatch() {
        return match;
    }
}
