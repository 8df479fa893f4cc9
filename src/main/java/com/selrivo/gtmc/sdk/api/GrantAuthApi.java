package com.selrivo.gtmc.sdk.api;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;

public interface GrantAuthApi {
    /**
     * 根据appid,手机号查询登录信息
     * @param appid
     * @param phone
     * @param authorization
     * @param callBack
     */
    void grantAuth(Context mContext,String appid, String phone, String authorization, NetCallBack callBack);
}
