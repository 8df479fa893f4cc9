/*
 * Declares an ARouter provider for opening the special topic detail page. Its three overloads each
 * add one more string: first a comment id, then isQYE. The two constants are the page and provider
 * route paths.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SpecialTopicService extends IProvider {
	String PAGE_SPECIAL_TOPIC_DETAIL = "/PAGE/SPECIAL_TOPIC/DETAIL/";
	String SERVICE_SPECIAL_TOPIC = "/SERVICE/SPECIAL_TOPIC/";

	/**
	 * 跳转到专题详情页面
	 */
	void goSpecialTopicDetailActivity(Context context, String topicId);

	/**
	 * 跳转到专题详情页面
	 */
	void goSpecialTopicDetailActivity(Context context, String topicId, String commentId);

	/**
	 * 跳转到专题详情页面
	 */
	void goSpecialTopicDetailActivity(Context context, String topicId, String commentId, String isQYE);
}
