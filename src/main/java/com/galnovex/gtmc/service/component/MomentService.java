/*
 * Provider contract for moment posts. It opens a user's moments, the detail page, the detail
 * scrolled to comments, publishing by moment type, and editing. Overloads add an owner, a moment
 * type or a dealer name, and publishing can also carry a dealer BlockBean.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.community.BlockBean;

public interface MomentService extends IProvider {

    String SERVICE_MOMENT = "/SERVICE_MOMENT/MOMENT/";

    /**
     * 我的摸能
     *
     * @param isSelf   是否是自己
     */
    void myMoment(Context mContext, boolean isSelf, String userId);

    /**
     * 摸能详情
     */
    void momentDetails(Context mContext, String momentId, String ownerId);


    void momentDetails(Context mContext, String momentId, String ownerId,String momentType);

    void momentDetails(Context mContext, String momentId, String ownerId,String momentType,String dealerName);

    /**
     * 摸能详情——跳转至评论
     */
    void momentDetailsToComment(Context mContext, String momentId, String ownerId);

    void momentDetailsToComment(Context mContext, String momentId, String ownerId,String dealerName);

    /**
     * The shortest form takes only the moment ID, without an owner.
     */
    void momentDetailsToComment(Context mContext, String momentId);


    /**
     * 发布摸能
     */
    void addMoment(Context mContext, int momentType);

    /**
     * Adds a BlockBean for publishing under a dealer block.
     */
    void addMoment(Context mContext, int momentType, BlockBean dealerBlock);

    /**
     * 修改摸能
     */
    void updateMoment(Context mContext, Object info);
}
