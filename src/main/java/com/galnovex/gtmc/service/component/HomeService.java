/*
 * Provider contract for returning to the home screen, either at a tab index or from a source data
 * object.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomeService extends IProvider {

    String SERVICE_HOME = "/SERVICE_HOME/HOME/";
    String SERVICE_HOME_HOME = "/SERVICE_HOME/HOME/HOME";

    /**
     * 跳到首页
     */
    void goHome(Context mContext,int tabIndex );

    void goHome(Context mContext,Object sourceData);

}
