/*
 * Provider contract for deposit and car purchase flows. It opens the deposit page for a car model
 * or as H5 with share info, opens the buying page, changes config by style, and builds an order
 * list fragment by type.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.NowSaleCarModelBean;

public interface IntentionMoneyService extends IProvider{


	public void goIntentionMoney(Context mContext, NowSaleCarModelBean carBean);

	public void goIntentionMoneyH5(Context context,Object shareInfo,boolean isSelfShare);

	public void goCayBuying(Context mContext, NowSaleCarModelBean carBean);

	void changeConfig(Context context, NowSaleCarModelBean carBean, String style);

	public Fragment getIntentionOrderListFragment(Context mContext, String type);

	/**意向金*/
	String SERVICE_INTENTION = "/SERVICE_INTENTION/INTENTION/";
	String PAGE_INTENTION = "/PAGE_INTENTION/INTENTION/";

}
