package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ArService extends IProvider {

    String SERVICE_AR = "/SERVICE_AR/AR/";


    /**
     * h5页面
     */
    String PAGE_AR_WEB = "/PAGE_AR/AR/WEB/";

    /**
     * web 跳转（不需要登陆）
     *
     * @param webUrl   网页地址
     * @param webId    ID
     */
    void goARWeb(Context mContext, String webUrl, int webId);


}
