package com.selrivo.gtmc.sdk.api;

public interface UserInfoApi {

    /**
     * 根据appid,手机号查询登录信息
     * @param appid
     * @param phone
     * @param authorization
     * @param callBack
     */
    void getUserInfoByAPPID(String appid, String phone, String authorization, String callBack);
}
