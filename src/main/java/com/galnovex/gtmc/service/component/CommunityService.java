/*
 * Provider contract for the community feature. It hands out fragments and views for the community,
 * car life and follower screens. It refreshes passed-in views and opens the collection page. It
 * also exposes a CommunityPublicAction for praise, comment lists, commenting, share recording,
 * store state checks, user info and deletion. Most asynchronous results come back through CallBack
 * types declared on the request info classes, and deletion reports through deleteCallBack declared
 * here.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.UserInfo;
import com.galnovex.gtmc.service.entity.community.action.CheckStoreStateRequestInfo;
import com.galnovex.gtmc.service.entity.community.action.PraiseRequestInfo;
import com.galnovex.gtmc.service.entity.community.action.ShareRequestInfo;
import com.galnovex.gtmc.service.entity.community.action.comment.CommentRequestInfo;
import com.galnovex.gtmc.service.entity.community.action.comment.QueryCommentRequestInfo;

import java.util.List;

/**
 * Extending IProvider lets ARouter supply the implementation. getHomeCommunityView is overloaded,
 * and the four-argument form also chooses whether a header and a footer show.
 */
public interface CommunityService extends IProvider {

    /**
     * Service path constant; the page path in this interface uses a /PAGE_COMMUNITY/ prefix
     * instead.
     */
    String SERVICE_COMMUNITY = "/SERVICE_COMMUNITY/COMMUNITY/";


    /**
     * 摸能首页获取
     */
    Fragment getCommunity(Context content);


    /**
     * 车生活首页获取
     */
    Fragment getCarLife(Context content);


    /**
     * 关注、粉丝
     */
    Fragment getConcernOrFansFragment(Context context, int carId, String userId);


    /**
     * 获取内容主页的组件
     */
    View getHomeCommunityView(Context context, int topType);


    /**
     * 获取回复组件的
     */
    View getCommentView(Context context, int momentType, String configKey);

    /**
     * 刷新首页组件
     */
    void rsHomeCommunityView(View view, UserInfo userInfo, boolean isAuthenticate);

    /**
     * 刷新ListView
     */
    void refreshListView(View view);


    /**
     * 根布局 是否有标题和尾页
     */
    View getHomeCommunityView(Context context, int topType, boolean showHeader, boolean showFooter);


    /**
     * 我的收藏
     * 跳转到 收藏
     */
    void goMyCollectionPage(Context mContext);


    /**
     * 摸能二级页面
     */
    List getListData(Context context, String type);

    /**
     * The topType argument is a raw List, so its element type is not checked at compile time.
     */
    View getListView(Context context, List topType);

    /**
     * Adds a pageSize argument to the two-argument form.
     */
    View getListView(Context context, List topType, int pageSize);

    /**
     * 我的收藏(不需要登陆)
     */
    String PAGE_COMMUNITY_MY_COLLECTION = "/PAGE_COMMUNITY/COMMUNITY/MY_COLLECTION/";

    /**
     * 获取社区action
     */
    CommunityPublicAction getCommunityPublicAction(Context context);

    /**
     * 摸能对外操作,点赞、评论、分享、删除、选举
     */
    interface CommunityPublicAction {

        /**
         * 点赞操作
         */
        void praise(Context context, PraiseRequestInfo momentPraiseRequestInfo, PraiseRequestInfo.CallBack callBack);

        /**
         * 英雄榜点赞
         */
        void praise(Context context, PraiseRequestInfo momentPraiseRequestInfo, String userId, PraiseRequestInfo.CallBack callBack);

        /**
         * 获取评论列表
         */
        void getCommentList(Context context, QueryCommentRequestInfo momentCommentInfoRequestInfo, QueryCommentRequestInfo.CallBack callBack);

        /**
         * 评论
         */
        void comment(Context context, CommentRequestInfo momentCommentRequestInfo, CommentRequestInfo.CallBack callBack);

        /**
         * 分享
         */
        void recodeShareInfo(Context context, ShareRequestInfo momentShareRequestInfo);

        /**
         * 选举校验
         */
        void checkStoreState(Context context, CheckStoreStateRequestInfo momentCheckStoreInfoRequestInfo, CheckStoreStateRequestInfo.CallBack callBack);

        /**
         * 跳转到个人信息 摸能部分
         */
        void goCommunityUserInfo(String momentId);

        /**
         * 删除
         */
        void delete(int dataId, int dataChildId, String parentBlockId, deleteCallBack callBack);

        /**
         * Member interfaces of an interface are implicitly static, so this callback can be
         * implemented without any CommunityPublicAction instance.
         */
        public interface deleteCallBack {
            /**
             * Receives the outcome of delete as a single flag.
             */
            void onDeleteResult(boolean isSucceed);
        }
    }
}
