/*
 * Declares an ARouter provider with two goSmartHomeActivity overloads: one takes only a Context,
 * and the other adds a deviceID and opens the detail page its doc names. The two constants are the
 * page and provider route paths.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SmartHomeService extends IProvider {
    String SmartHome_Detail = "/PAGE_SMARTHOME/DETAIL/";
    String SmartHome = "/SERVICE_SMARTHOME/SMARTHOME/";

    /**
     * 跳转到智能家居
     * @param context
     */
    void goSmartHomeActivity(Context context);

    /**
     * 跳转到智能家居详情页面
     * @param context
     * @param deviceID
     */
    void goSmartHomeActivity(Context context, String deviceID);
}
