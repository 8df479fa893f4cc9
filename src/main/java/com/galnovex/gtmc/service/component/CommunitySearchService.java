/*
 * Provider contract for the community search page. One method opens it, and another takes a
 * Serializable list along with the context.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.Serializable;

public interface CommunitySearchService extends IProvider {

    String SERVICE_COMMUNITY_SEARCH = "/SERVICE_COMMUNITY_SEARCH/COMMUNITY/SEARCH/";

    /**
     * 社区搜索页面
     */
    void goCommunitySearchPage(Context mContext);

    /**
     * 获取搜索页面
     */
    void getCommunitySearchPage(Context mContext, Serializable list);

}
