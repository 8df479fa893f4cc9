/*
 * Provider contract for the verification pages. Four overloads open the verification page from a
 * code plus either a flag or one AuthenticationInfo, or from a number list or array plus a list of
 * infos. Other methods open the detail page or the callback main activity.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.authentication.AuthenticationInfo;

import java.util.List;

public interface AuthenticationService extends IProvider {


    String SERVICE_AUTHENTICATION = "/SERVICE_AUTHENTICATION/AUTHENTICATION/";
    /**
     * 验证中心
     */
    void goAuthenticationPage(Context mContext, String code, boolean isSelected);

    void goAuthenticationPage(Context mContext, String code, AuthenticationInfo extra);

    /**
     * The number list is a raw List, so its element type is not checked at compile time, unlike
     * the String array overload below.
     */
    void goAuthenticationPage(Context mContext, List number, List<AuthenticationInfo> infos);

    void goAuthenticationPage(Context mContext, String[] number, List<AuthenticationInfo> infos);

    /**
     * 认证回调页面
     */
    void goMainActivity(Context mContext);

    /**
     * 认证中心(不需要登陆)
     */
    String PAGE_AUTHENTICATION = "/PAGE_AUTHENTICATION/AUTHENTICATION/";

    /**
     * 认证中心详情
     */
    String PAGE_AUTHENTICATION_DETAIL_ACTIVITY = "/PAGE_AUTHENTICATION_DETAIL_ACTIVITY/DETAIL_ACTIVITY/";

    /**
     * 测试使用
     */
    String PAGE_TEST_ACTIVITY = "/PAGE_TEST_ACTIVITY/TEST_ACTIVITY/";

    /**
     * 跳到详情
     */
    void goAuthenticationDetailPage(Context mContext, String number);

}
