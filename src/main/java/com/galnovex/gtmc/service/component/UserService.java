/*
 * Declares an ARouter provider for the user area. It returns the UserInfo for a Context, logs out,
 * and opens the login, test-login and first-login name pages. It also saves, reads and clears a
 * LocationInfo, so callers go through this one interface for both navigation and stored user
 * state.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.UserInfo;
import com.galnovex.map.entity.LocationInfo;

public interface UserService extends IProvider {
	String PAGE_USER_LOGIN = "/PAGE_USER/USER/LOGIN/";
	String PAGE_USER_NAME = "/PAGE_USER/USER/NAME/";
	String PAGE_USER_REG = "/PAGE_USER/USER/REG/";
	/**
	 * Its first segment, PAGE_TEST_USER, differs from PAGE_USER, so ARouter puts this page in a
	 * separate group from the other user pages by default.
	 */
	String PAGE_USER_TEST_LOGIN = "/PAGE_TEST_USER/USER/TEST_LOGIN/";

	/**
	 * 通过服务进行页面跳转
	 */
	String SERVICE_USER = "/SERVICE_USER/USER/";

	/**
	 * 获取用户信息
	 */
	UserInfo getUserInfo(Context context);

	/**
	 * 退出登录
	 */
	void exit(Context context);

	/**
	 * 跳转到登录界面
	 */
	void goLoginPage(Context context, int requestCode);

	/**
	 * 跳转到测试登录界面
	 */
	void goTestLoginPage(Context context);

	/**
	 * 跳转到首次登录界面
	 */
	void goUserNamePage(Context context, String uuid);

	/**
	 * 保存位置信息
	 */
	void saveLocationInfo(Context context, LocationInfo locationInfo);

	/**
	 * 获取位置信息
	 */
	LocationInfo getLocationInfo(Context context);

	/**
	 * 清除位置信息
	 */
	void clearLocationInfo(Context context);
}
