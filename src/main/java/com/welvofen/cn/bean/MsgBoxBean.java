package com.welvofen.cn.bean;

/**
 * The message box: how many messages are unread.
 */
public class MsgBoxBean {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
