package com.selrivo.gtmc.sdk.api;

import android.content.Context;

import com.galnovex.gtmc.common.base.NetCallBack;

public interface AccountService {

    /**
     * 请求网易云发送验证码
     * @param mContext
     * @param NECaptchaValidate
     * @param Authorization
     * @param callBack
     */
    void neCaptchaValidate(Context mContext, String NECaptchaValidate, String Authorization, NetCallBack callBack);

    /**
     * 请求发送验证码
     * @param mContext
     * @param phoneNumber
     * @param isSlidden
     * @param deviceId
     * @param callBack
     */
    void sendCheckCodeMessage(Context mContext, String phoneNumber, String isSlidden, String deviceId, NetCallBack callBack);

    /**
     *密码登录
     * @param mContext
     * @param phoneNumber
     * @param checkCode
     * @param password
     * @param loginType
     * @param deviceId
     * @param callBack
     */
    void appUserLogin(Context mContext, String phoneNumber, String checkCode, String password, String loginType, String deviceId, NetCallBack callBack);

    /**
     * 保存设备信息
     * @param mContext
     * @param city
     * @param equipmentNo
     * @param lastLoginTime
     * @param phone
     * @param phoneName
     * @param phoneType
     * @param version
     * @param callBack
     */
    void saveEquipmentInfo(Context mContext, String city, String equipmentNo, String lastLoginTime, String phone, String phoneName, String phoneType, String version, NetCallBack callBack);

    /**
     * 用户注册
     * @param mContext
     * @param isValidation
     * @param phoneNumber
     * @param checkCode
     * @param loginType
     * @param deviceId
     * @param callBack
     */
    void registerAppUser(Context mContext, int isValidation, String phoneNumber, String checkCode, String loginType, String deviceId, NetCallBack callBack);

    /**
     * 更新设备信息
     * @param mContext
     * @param city
     * @param equipmentNo
     * @param lastLoginTime
     * @param phone
     * @param phoneName
     * @param phoneType
     * @param version
     * @param callBack
     */
    void updateEquipmentInfo(Context mContext, String city, String equipmentNo, String lastLoginTime, String phone, String phoneName, String phoneType, String version, NetCallBack callBack);
}
