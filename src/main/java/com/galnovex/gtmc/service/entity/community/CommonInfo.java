/*
 * Wraps one entry of a mixed list: an item type fixed at construction plus optional payload
 * objects that all start null. It implements MultiItemEntity from BaseRecyclerViewAdapterHelper,
 * whose multi-type adapters call getItemType to pick the layout for each entry. Nothing links the
 * type to which payload is filled, so a reader should null-check the matching getter.
 */
package com.galnovex.gtmc.service.entity.community;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Deprecated
public class CommonInfo implements MultiItemEntity {

    /**
     * The candidate item-type values are not contiguous and are not listed in numeric order, since
     * 1021 comes last. Code that switches on them should match each constant by name, not by
     * range.
     */
    public static final int TYPE_TOPIC = 1001;
    public static final int TYPE_DYNAMIC = 1002;
    public static final int TYPE_DISCOUNT = 1003;
    public static final int TYPE_NEWS = 1004;
    public static final int TYPE_COMMENT = 1005;
    public static final int TYPE_TOPIC_COMMENT = 1006;
    public static final int TYPE_TOPIC_LIST = 1007;
    public static final int TYPE_COMMENT_REPLY = 1010;
    public static final int TYPE_TOYOTA_ANSWER = 1023;
    public static final int TYPE_CAR_LEFT_CIRCLE = 1024;
    public static final int TYPE_SPECIAL_TOPIC = 1021;

    private int[] hots;
    private TopicBean topic;
    private NewsInfo news;
    private ActivityBean activity;
    private DynamicInfo dynamic;
    private BannerInfo banner;
    private TopicCommentInfo topicCommentInfo;
    private NewCommonInfo newCommonInfo;

    private int mItemType;

    /**
     * Any int is accepted and kept as the type, with no check against the TYPE_ constants. There
     * is no setter, so the type cannot change after construction.
     */
    public CommonInfo(int itemType) {
        this.mItemType = itemType;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public int[] getHots() {
        return hots;
    }

    public void setHots(int[] hots) {
        this.hots = hots;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public NewsInfo getNews() {
        return news;
    }

    public void setNews(NewsInfo news) {
        this.news = news;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public DynamicInfo getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicInfo dynamic) {
        this.dynamic = dynamic;
    }


    public BannerInfo getBanner() {
        return banner;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }

    public TopicCommentInfo getTopicCommentInfo() {
        return topicCommentInfo;
    }

    public void setTopicCommentInfo(TopicCommentInfo topicCommentInfo) {
        this.topicCommentInfo = topicCommentInfo;
    }

    public NewCommonInfo getNewCommonInfo() {
        return newCommonInfo;
    }

    public void setNewCommonInfo(NewCommonInfo newCommonInfo) {
        this.newCommonInfo = newCommonInfo;
    }
}
