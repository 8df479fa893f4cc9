/*
 * Declares an ARouter provider that opens the topic pages: the list, the detail page (by id or by
 * a topic object typed only as Object), the join page, and the comment page (optionally with a
 * comment id to scroll to).
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TopicService extends IProvider {
	/**
	 * All four PAGE_ paths share the first segment PAGE_TOPIC, which ARouter uses as their group
	 * by default; SERVICE_TOPIC is in a group of its own.
	 */
	String PAGE_TOPIC_COMMENT = "/PAGE_TOPIC/TOPIC/COMMENT/";
	String PAGE_TOPIC_DETAIL = "/PAGE_TOPIC/TOPIC/DETAIL/";
	String PAGE_TOPIC_JOIN = "/PAGE_TOPIC/TOPIC/JOIN/";
	String PAGE_TOPIC_LIST = "/PAGE_TOPIC/TOPIC/LIST/";

	/**
	 * 通过服务进行页面跳转
	 */
	String SERVICE_TOPIC = "/SERVICE_TOPIC/TOPIC/";

	/**
	 * 跳转到话题列表界面
	 */
	void goTopicListActivity(Context context);

	/**
	 * 跳转到话题详情界面
	 */
	void goTopicDetailActivity(Context context, String topicId);

	/**
	 * 跳转到话题详情界面
	 */
	void goTopicDetailActivity(Context context, Object topicEntity);

	/**
	 * 跳转到话题参与界面
	 */
	void goJoinTopicActivity(Context context, String topicId);

	/**
	 * 跳转到话题评论界面
	 */
	void goTopicCommentActivity(Context context, String topicId);

	/**
	 * 跳转到话题评论界面,并滚动到指定评论
	 */
	void goTopicCommentActivity(Context context, String topicId, String commentId);
}
