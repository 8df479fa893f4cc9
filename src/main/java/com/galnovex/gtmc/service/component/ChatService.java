/*
 * Chat provider contract. It opens customer service views and builds chat title views for a
 * SaleType. It fetches customer info asynchronously through onCustomerCallBack and handles chat
 * scheme jumps from a title view.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.CustomerInfo;
import com.galnovex.gtmc.service.view.ChatTitleView;

import java.util.List;

/**   
 * @Description: 聊天
 * @file ChatService.java 
 */
public interface ChatService extends IProvider {

    String SERVICE_CHAT = "/SERVICE_CHAT/CHAT/";

    /**
     * The codes 0, 1 and 2 match the ordinals of the first three SaleType constants; SALE_NO has
     * no int counterpart.
     */
    int SALE_PRE = 0;
    int SALE_AFTER = 1;
    int SALE_LIST = 2;

    enum SaleType {
        SALE_PRE, //售前
        SALE_AFTER, //售后
        SALE_LIST,
        SALE_NO
    }

    /**
     * 聊天
     */
    void goCustomerViewService(Context context, String id, SaleType type);

    /**
     * 返回聊天
     */
    ChatTitleView getChatTitleView(Context context, String title, SaleType type);

    /**
     * 客服信息回调
     */
    interface onCustomerCallBack {
        void onResult(List<CustomerInfo> serviceInfos);
    }

    void getCustomer(Context context, String number, onCustomerCallBack callBack);

    /**
     * 聊天scheme跳转
     */
    void toSkip(Context context, ChatTitleView topView);
}
