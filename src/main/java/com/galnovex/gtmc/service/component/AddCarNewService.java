/*
 * ARouter provider contract for binding a new car. One overload takes an ICC ID type and one does
 * not. It also holds a service path and a detail page path.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AddCarNewService extends IProvider {

    String SERVICE_ADD_CAR = "/SERVICE_ADDCAR/ADDCAR/";
    /**
     * 新车绑定
     */
    void goAddCarActivity(Context mContext, String iccIdType);
    void goAddCarActivity(Context mContext);

    /**
     *  新车详情(不需要登陆)
     */
    String PAGE_ADDCAR_DETAIL = "/PAGE_ADDCAR/ADDCAR/DETAIL/";
}
