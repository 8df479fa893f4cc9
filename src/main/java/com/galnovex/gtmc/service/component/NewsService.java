package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NewsService extends IProvider {

    String SERVICE_NEWS = "/SERVICE_NEWS/NEWS/";

    /**
     * 资讯详情页
     * @param title 标题
     */
    void goNewsDetailActivity(Context mContext, String newId, int type, String title);

    /**
     * 资讯详情页
     */
    void goNewsDetailActivity(Context mContext, Object sourceData);
    /**
     * 鲜时光详情页
     * @param title 标题
     * @param subTitle  分享标题
     */
    void goNewsDetailActivity(Context mContext, String newId, int type, String title,  String imgurl, String subTitle);

    /**
     * 问答详情页
     * @param title  问题标题
     */
    void getAnswerDetailActivity(Context mContext, String title, String number);

    /**
     * @param questionId  问题id
     * @param answerId   回答id
     * @param resource   问答的来源
     *
     */

    void getAnswerDetailActivity(Context mContext, String questionId,String answerId, String resource);


    /**
     * 资讯(不需要登陆)
     */
    String PAGE_NEWS_DETAIL = "/PAGE_NEWS/NEWS/DETAIL/";

    /**
     * 回答详情(不需要登陆)
     */
    String PAGE_ANSWER_DETAIL = "/PAGE_NEWS/ANSWER/DETAIL/";

}
