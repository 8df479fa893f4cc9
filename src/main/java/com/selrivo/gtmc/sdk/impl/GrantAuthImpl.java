/*
 * Builds a single GET to the grantAuth endpoint and passes the caller's NetCallBack to Net's send.
 * Unlike AccountServiceImpl, it takes the Authorization header and thridPartySysAppId from its
 * arguments rather than from PrefsHelper and AppConfig.
 */
package com.selrivo.gtmc.sdk.impl;

import android.content.Context;

import com.selrivo.gtmc.sdk.api.GrantAuthApi;
import com.selrivo.gtmc.sdk.utils.AppConfig;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.service.net.Net;

public class GrantAuthImpl implements GrantAuthApi {

    /**
     * 根据appid,手机号查询登录信息
     *
     * @param phone
     * @param authorization
     * @param callBack
     */
    @Override
    public void grantAuth(Context mContext, String appid, String phone, String authorization, NetCallBack callBack) {
        // The phone argument is sent under the field name phoneNumber.
        String url = AppConfig.apiUrl + "appgtmc/AppUserRegisterAction/grantAuth.json";
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("phoneNumber", phone)
                .addHeader("Authorization", authorization)
                .addParam("thridPartyAppVersion","1.0.0")
                .addParam("thridPartySysAppId", appid)
                .send(callBack);
    }
}
