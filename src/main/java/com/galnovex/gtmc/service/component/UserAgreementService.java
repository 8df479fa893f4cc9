/*
 * Declares an ARouter provider that opens the user agreement detail page for an agreement id and
 * title. The two constants are route paths.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserAgreementService extends IProvider {
    String SERVICE_USER_AGREEMENT_DETAIL = "/SERVICE_USER_AGREEMENT/DETAIL/";

    String SERVICE_USER_AGREEMENT = "/SERVICE_USER_AGREEMENT/";

    /**
     * 跳转到用户协议详情界面
     */
    void goAgreementServiceDetail(Context context, String agreementId, String agreementTitle);

}
