/*
 * Declares an ARouter provider whose one method opens the repair page, plus route path constants
 * for that page and for the provider.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RepairService extends IProvider {
	String PAGE_REPAIR = "/PAGE_REPAIR/REPAIR_ACTIVITY/";

	/**
	 * 通过服务进行页面跳转
	 */
	String SERVICE_REPAIR = "/SERVICE_REPAIR/REPAIR_PATH/";

	void goRepairPage(Context context);
}
