/*
 * ARouter provider contract that opens a charging page for a given number, plus the service and
 * page path strings.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ChargingSweepCodeService extends IProvider {

    String SERVICE_CHARGING = "/SERVICE_CHARGING/CHARGING/";



    /**
     *  充电
     */
    void goChargingActivity(Context mContext, String number);

    /**
     * 充电(不需要登陆)
     */
    String PAGE_CHARGING_DETAIL = "/PAGE_CHARGING/CHARGING/DETAIL/";
}
