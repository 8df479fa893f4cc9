/*
 * Declares an ARouter provider whose one method opens the work order list for a user id, plus two
 * route path constants.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WorkOrderListService extends IProvider {
	String SERVICE_WORKORDER="/SERVICE_WORK_ORDER/ORDER_LIST/";
	String SERVICE_WORKORDERLIST="/SERVICE_WORK_ORDER/ORDER_LIST/ORDER/";

	/**
	 * 工单列表
	 */
	void goWorkOrderLisActivity(Context context,String userId);

}
