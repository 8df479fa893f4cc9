package com.selrivo.gtmc.sdk.api;

import android.content.Context;

import com.selrivo.gtmc.sdk.ui.ICallback;

public interface VehicleCallbackService {
    /**
     * 根据claims查询车辆信息
     * @param mContext
     * @param claims
     * @param callBack
     */
    void getVhcList(Context mContext, String claims, ICallback callBack);


    /**
     * 车辆控制密码验证
     * @param mContext
     * @param phone
     * @param controlPwd 控车密码
     * @param callBack
     */
    void checkControlPwd(Context mContext, String phone, String controlPwd, ICallback callBack);

    /**
     * 根据手机号查询车主ID
     * @param mContext
     * @param phone
     * @param callBack
     */
    void getOwnersId(Context mContext, String appId, String phone, String callBack, ICallback callBack1);

    /**
     * 检查第三方权限
     * @param mContext
     * @param appId
     * @param callBack
     */
    void authorizeThirdPartyJwt(Context mContext, String appId, ICallback callBack);

    /**
     * 根据手机号,车辆ID查询控车密码记录
     * @param mContext
     * @param phone
     * @param vin
     * @param callBack
     */
    void checkPwdInputRecord(Context mContext, String phone, String vin, ICallback callBack);

    /**
     * 获取车辆列表
     * @param mContext
     * @param claims
     * @param vhcId
     * @param authorization
     * @param callBack
     */
    void getListingForBlueTooth(Context mContext,String claims, String vhcId, String authorization, ICallback callBack);

    /**
     * 根据手机号,用户ID查询是否同意服务协议
     * @param mContext
     * @param phone
     * @param authorization
     * @param callBack
     */
    void hasAgreeServiceProtocol(Context mContext, String phone, String authorization, ICallback callBack);

    /**
     * 根据手机号，查询用户信息
     * @param mContext
     * @param phone
     * @param authorization
     * @param callBack
     */
    void getUserInfoByPhone(Context mContext, String appid, String phone, String authorization, ICallback callBack);

    /**
     * 设置默认车辆
     * @param mContext
     * @param vhcId
     * @param callBack
     */
    void selectedCar(Context mContext, String phone, String vhcId, ICallback callBack);
}
