/*
 * Subclasses JPush's JCommonService without adding or overriding any behaviour.
 */
package com.welvofen.cn.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
