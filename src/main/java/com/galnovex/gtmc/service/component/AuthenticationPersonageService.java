/*
 * ARouter provider contract for opening personal information certification; the service path and
 * the page path are kept as string constants.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AuthenticationPersonageService extends IProvider {

    String SERVICE_AUTHENTICATION_PERSONAGE = "/SERVICE_AUTHENTICATION/PERSONAGE/";

    /**
     * 个人信息认证
     */
    void goAuthenticationPersonagePage(Context mContext);

    /**
     *   个人信息认证(不需要登陆)
     */
    String PAGE_AUTHENTICATION_PERSONAGE = "/PAGE_AUTHENTICATION/PERSONAGE/";
}
