/*
 * ARouter provider contract for the comment list page, with overloads taking the code as an Object
 * or a String.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommentService extends IProvider {

    String SERVICE_COMMENT = "/SERVICE_COMMENT/COMMENT/";
    /**
     * 评论列表
     *
     * @param id       id
     */
    void goCommentDetailActivity(Context mContext, Object code, String dealerId, String id);

    /**
     * When given a String, overload resolution picks this form over the Object one.
     */
    void goCommentDetailActivity(Context mContext, String code, String dealerId, String id);


   /**
     * 评论详情(不需要登陆)
     */
    String PAGE_COMMENT_DETAIL = "/PAGE_COMMENT/COMMENT/DETAIL/";

}
