/*
 * Implements the account calls by building one HTTP request per method against AppConfig.apiUrl
 * and passing the caller's NetCallBack to Net's send. Every request carries the value stored under
 * PrefsHelper key "id" as the Authorization header, plus thridPartyAppVersion "1.0.0" and
 * thridPartySysAppId set to AppConfig.appId. The form-style appgtmc endpoints send both of those
 * as parameters, while the JSON equipment endpoints send the app id as a header instead. The
 * methods share no state, so they can be called in any order; only sendCheckCodeMessage signs its
 * parameters before sending.
 */
package com.selrivo.gtmc.sdk.impl;

import android.content.Context;
import android.provider.Settings;

import com.selrivo.gtmc.sdk.api.AccountService;
import com.selrivo.gtmc.sdk.utils.AppConfig;
import com.selrivo.gtmc.sdk.utils.CommonUtils;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.service.net.Net;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so any instance behaves the same and the stored "id" is read fresh on each call.
 */
public class AccountServiceImpl implements AccountService {


    /**
     * 用户注册
     *
     * @param mContext
     * @param phoneNumber
     * @param checkCode
     * @param callBack
     */
    @Override
    public void registerAppUser(Context mContext, int isValidation, String phoneNumber, String checkCode, String loginType, String deviceId, NetCallBack callBack) {
        // The path is appended directly to AppConfig.apiUrl, so apiUrl must end with a slash for
        // the path to join correctly.
        String url = AppConfig.apiUrl + "appgtmc/reg/action/AppUserInfoAction/registerAppUser.json";
        // URL-encoded form POST: lat, lng and name go as empty strings, deviceId doubles as
        // pushId, distinctId is read via Settings.System with the ANDROID_ID key, phoneName is the
        // Bluetooth name, isValidation becomes its decimal text (1 gives "1"), and appVersion is
        // fixed at "3.20.0".
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("application/x-www-form-urlencoded")
                .url(url)
                .addParam("lat", "")
                .addParam("lng", "")
                .addParam("name", "")
                .addParam("phoneNumber", phoneNumber)
                .addParam("checkCode", checkCode)
                .addParam("deviceId", deviceId)
                .addParam("deviceType", "1")
                .addParam("pushId", deviceId)
                .addParam("distinctId", Settings.System.getString(mContext.getContentResolver(),  Settings.Secure.ANDROID_ID))
                .addParam("phoneName", CommonUtils.getBluetoothName())
                .addParam("isValidation",isValidation+"")
                .addParam("appVersion", "3.20.0")
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 请求网易云发送验证码
     *
     * @param mContext
     * @param NECaptchaValidate
     * @param Authorization
     * @param callBack
     */
    @Override
    public void neCaptchaValidate(Context mContext, String NECaptchaValidate, String Authorization, NetCallBack callBack) {
        // Multipart POST in which the Authorization argument is forwarded as the msgType form
        // field, while the header still comes from the stored "id".
        String url = AppConfig.apiUrl + "appgtmc/AppUserRegisterAction/neCaptchaValidate.json";
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("NECaptchaValidate", NECaptchaValidate)
                .addParam("msgType", Authorization)
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 请求发送验证码
     *
     * @param mContext
     * @param phoneNumber
     * @param isSlidden
     * @param deviceId
     * @param callBack
     */
    @Override
    public void sendCheckCodeMessage(Context mContext, String phoneNumber, String isSlidden, String deviceId, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "appgtmc/AppUserRegisterAction/sendCheckCodeMessage.json";
        // signParams receives a map holding only phoneNumber; randomNumber, time and sign are then
        // read back from its result, and Map.get returns null for any key the result lacks.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        Map<String, String> sign = CommonUtils.signParams(params);
        // The signed phoneNumber is sent alongside the three values from signParams, so all four
        // must come from the same signParams call for them to stay consistent.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("deviceId", deviceId)
                .addParam("isSlidden", isSlidden)
                .addParam("randomNumber", sign.get("randomNumber"))
                .addParam("time", sign.get("time"))
                .addParam("phoneNumber", phoneNumber)
                .addParam("sign", sign.get("sign"))
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 密码登录
     *
     * @param mContext
     * @param phoneNumber
     * @param checkCode
     * @param password
     * @param loginType
     * @param deviceId
     * @param callBack
     */
    @Override
    public void appUserLogin(Context mContext, String phoneNumber, String checkCode, String password, String loginType, String deviceId, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "appgtmc/reg/action/AppUserInfoAction/appUserLogin.json";
        // URL-encoded form POST with the same device fields as registerAppUser (deviceType "1",
        // deviceId reused as pushId, ANDROID_ID as distinctId, Bluetooth name as phoneName,
        // appVersion "3.20.0"); the loginType field is the constant "2".
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("application/x-www-form-urlencoded")
                .url(url)
                .addParam("phoneNumber", phoneNumber)
                .addParam("password", password)
                .addParam("deviceId", deviceId)
                .addParam("deviceType", "1")
                .addParam("checkCode", checkCode)
                .addParam("loginType", "2")
                .addParam("pushId", deviceId)
                .addParam("distinctId", Settings.System.getString(mContext.getContentResolver(),  Settings.Secure.ANDROID_ID))
                .addParam("phoneName", CommonUtils.getBluetoothName())
                .addParam("appVersion", "3.20.0")
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 保存设备信息
     *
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
    @Override
    public void saveEquipmentInfo(Context mContext, String city, String equipmentNo, String lastLoginTime, String phone, String phoneName, String phoneType, String version, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "authentication/equipment/saveEquipmentInfo";
        // JSON POST to the equipment endpoint; phoneType is sent as the constant "1", and
        // thridPartySysAppId goes as a header rather than a parameter.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("application/json")
                .url(url)
                .addParam("city", city)
                .addParam("equipmentNo", equipmentNo)
                .addParam("lastLoginTime", lastLoginTime)
                .addParam("phone", phone)
                .addParam("phoneName", phoneName)
                .addParam("phoneType", "1")
                .addParam("version", version)
                .addParam("thridPartyAppVersion", "1.0.0")
                .addHeader("thridPartySysAppId",AppConfig.appId)
                .addHeader("Authorization", PrefsHelper.getValue(mContext,"id"))
                .send(callBack);
    }

    /**
     * 更新设备信息
     *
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
    @Override
    public void updateEquipmentInfo(Context mContext, String city, String equipmentNo, String lastLoginTime, String phone, String phoneName, String phoneType, String version, NetCallBack callBack) {
        // Sends the same fields and headers as saveEquipmentInfo and differs only in the path, so
        // a change to the field set should be made in both methods.
        String url = AppConfig.apiUrl + "authentication/equipment/updateEquipmentInfo";
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("application/json")
                .url(url)
                .addHeader("Authorization", PrefsHelper.getValue(mContext,"id"))
                .addHeader("thridPartySysAppId", AppConfig.appId)
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("city", city)
                .addParam("equipmentNo", equipmentNo)
                .addParam("lastLoginTime", lastLoginTime)
                .addParam("phone", phone)
                .addParam("phoneName",phoneName)
                .addParam("phoneType", "1")
                .addParam("version", version)
                .send(callBack);
    }
}
