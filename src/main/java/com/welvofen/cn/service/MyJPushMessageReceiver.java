/*
 * Subclasses JPush's JPushMessageReceiver as is, overriding none of its callbacks.
 */
package com.welvofen.cn.service;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
