/*
 * Provider contract for opening the browse list page by tag and welfare ID type, with a list path
 * and a detail path.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface GoShopListService extends IProvider{

    String GoShopList = "/GoShopList/";

    String GoShopList_Detail = "/GoShopList/Detail/";

    /**
     * 去逛逛 列表 页面
     */
    void GoShopListActivity(Context context, String tag ,String welfareIdType);



}
