package com.welvofen.cn.bean;

/**
 * EventBus event: the app came to the foreground, the home screen refreshes.
 */
public class ChildHomeRershBean {
}
