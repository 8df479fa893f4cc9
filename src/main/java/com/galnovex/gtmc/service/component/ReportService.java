/*
 * Declares an ARouter provider whose one method opens the add-report page for a given topic id and
 * type, plus route path constants.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ReportService extends IProvider {
	String PAGE_REPORT_ADD = "/PAGE_REPORT/REPORT/ADD/";

	/**
	 * 通过服务进行页面跳转
	 */
	String SERVICE_REPORT = "/SERVICE_REPORT/REPORT/";

	/**
	 * 跳转到举报添加页面
	 */
	void goAddReportPage(Context context, String topicId, String type);

}
