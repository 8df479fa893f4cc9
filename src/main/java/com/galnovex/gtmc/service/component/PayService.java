/*
 * Provider contract for payment. It opens the pay page by a token object or a pay number, and
 * opens the success page with order info and the lucky activity page. Its PayPublicAction places
 * an order through createOrder, which reports through PayRequestInfo.CallBack.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.pay.LuckyActivityInfo;
import com.galnovex.gtmc.service.entity.pay.action.PayRequestInfo;

/**
 * @Description: 支付
 * @file PayService.java
 */
public interface PayService extends IProvider {

    String SERVICE_PAY = "/SERVICE_PAY/PAY/";
    String SERVICE_PAY_PAY = "/SERVICE_PAY/PAY/PAY";
    String SERVICE_PAY_SUCCESS = "/SERVICE_PAY/PAY/SUCCESS/";

    void goPayActivity(Context context, Object token);

    /**
     * When given a String, overload resolution picks this form over the Object token one.
     */
    void goPayActivity(Context context, String payNo);

    void goPaySuccessActivity(Context context, Object orderInfo);

    PayService.PayPublicAction getPayPublicAction(Context context);


    void goLuckyActivity(Context mContext, LuckyActivityInfo payLuckyActivity);

    interface PayPublicAction {

        /**
         * 统一下单
         */
        void createOrder(Context context, PayRequestInfo requestInfo, PayRequestInfo.CallBack callBack);
    }
}
