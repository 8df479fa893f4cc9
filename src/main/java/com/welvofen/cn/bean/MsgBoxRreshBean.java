package com.welvofen.cn.bean;

/**
 * EventBus event: a message was read, the unread count refreshes.
 */
public class MsgBoxRreshBean {
}
