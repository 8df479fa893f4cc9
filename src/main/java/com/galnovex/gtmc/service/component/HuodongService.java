/*
 * Provider contract for opening an activity detail page. Its three overloads take the ID and type,
 * optionally with the activity URL and a share URL.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HuodongService extends IProvider {

    String SERVICE_ACTIVITY = "/SERVICE_ACTIVITY/ACTIVITY/";
    /**
     * ac 活动
     * @param hdId   活动ID
     */
     void goActivityDetailActivity(Context mContext, String hdId ,String type);

     /**
      * The five-argument form adds both the page URL and the share URL.
      */
     void goActivityDetailActivity(Context mContext, String hdId ,String type,String hdUrl,String shareUrl);

    /**
     * 活动详情，带活动地址
     */
    void goActivityDetailActivity(Context mContext, String hdId ,String type,String hdUrl);



    /**
     *  活动详情(不需要登陆)
     */
    String PAGE_ACTIVITY_DETAIL = "/PAGE_ACTIVITY/ACTIVITY/DETAIL/";

}
