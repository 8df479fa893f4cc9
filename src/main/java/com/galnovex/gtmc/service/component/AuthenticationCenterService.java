/*
 * ARouter provider contract for opening the certification center, with one path constant for the
 * service and one for the page.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AuthenticationCenterService extends IProvider {

    String SERVICE_AUTHENTICATION_CENTER = "/SERVICE_AUTHENTICATION/CENTER/";
    /**
     * 认证中心
     */
    void goAuthenticationCenterPage(Context mContext);

    /**
     *   认证中心(不需要登陆)
     */
    String PAGE_AUTHENTICATION_CENTER = "/PAGE_AUTHENTICATION/CENTER/";

}
