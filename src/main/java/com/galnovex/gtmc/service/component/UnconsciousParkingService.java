/*
 * Declares an ARouter provider for the parking feature. It opens the main page, with or without a
 * parking id, and the order detail page. It also starts payment-type signing and receives push
 * message text as a plain String.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UnconsciousParkingService extends IProvider {
	/**
	 * PAGE_PARKING and PAGE_PARKING_ORDER_DETAIL share the first segment PAGE_PARKING, so ARouter
	 * groups them together by default.
	 */
	String PAGE_PARKING = "/PAGE_PARKING/PARKING/";

	String PAGE_PARKING_ORDER_DETAIL="/PAGE_PARKING/PARKING/ORDER_DETAIL";
	/**
	 * 通过服务进行页面跳转
	 */
	String SERVICE_PARKING = "/SERVICE_PARKING/PARKING/";

	/**
	 * 跳转到快捷停车页面
	 */
	void goUnconsciousParking(Context context);

	/**
	 * 跳转到快捷停车页面 车场id
	 */
	void goUnconsciousParking(Context context, String unconsciousParkingId);

	/**
	 * 签订电子合同
	 */
	void signPayType(Context context);

	/**
	 * 处理推送消息
	 * @param message
	 */
	void getJPushMessage(String message);

	/**
	 * 占车详情
	 * @param context
	 * @param unconsciousParkingId
	 */
	void goParkingOrderDetailActivity(Context context, String unconsciousParkingId);
}
