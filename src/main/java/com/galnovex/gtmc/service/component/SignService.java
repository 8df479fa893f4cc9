/*
 * Declares an ARouter provider that hands check-in UI to callers: a support-library Fragment built
 * from a param typed only as Object, which an implementer must cast, and a PopupWindow built for a
 * View.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SignService extends IProvider {

	/**
	 * 通过服务进行页面跳转
	 */
	String SERVICE_SIGN = "/SERVICE_SIGN/SIGN/";

	/**
	 * 获取签到Fragment
	 */
	Fragment getSignFragment(Context context, Object param);

	/**
	 * 获取签到PopupWindow
	 */
	PopupWindow getSignPopupWindow(Context context, View param);
}
