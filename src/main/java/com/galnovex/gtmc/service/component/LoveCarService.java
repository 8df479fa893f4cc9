/*
 * Provider contract for the owned car pages. One overload opens the list and the other opens one
 * car by its VIN code; the detail page path follows.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LoveCarService extends IProvider {

    String SERVICE_LOVE_CAR = "/SERVICE_LOVECAR/LOVECAR/";
    /**
     * 爱车列表
     */
    void goLoveCarActivity(Context mContext);

    /**
     * 爱车详情
     * @param vinCode  车VIN编码
     */
    void goLoveCarActivity(Context mContext, String vinCode);

    /**
     * 爱车详情(不需要登陆)
     */
    String PAGE_LOVECAR_DETAIL = "/PAGE_LOVECAR/LOVECAR/DETAIL/";

}
