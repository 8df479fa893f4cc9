/*
 * Implements the vehicle calls: each method builds one GET or POST against AppConfig.apiUrl
 * through Net and passes the caller's NetCallBack to send. All requests carry thridPartyAppVersion
 * "1.0.0" and thridPartySysAppId; the app id is a query parameter on the GETs and a header on the
 * two JSON POSTs. The Authorization header is the PrefsHelper value under "id" in every method
 * except authorizeThirdPartyJwt, which uses its argument. getVhcList, getOwnersId and
 * getListingForBlueTooth Base64-encode their phone or vin field through CommonUtils, and the two
 * controlpwd calls add a timestamp plus an MD5 hash.
 */
package com.selrivo.gtmc.sdk.impl;

import android.content.Context;

import com.selrivo.gtmc.sdk.api.VehicleService;
import com.selrivo.gtmc.sdk.utils.AppConfig;
import com.selrivo.gtmc.sdk.utils.CommonUtils;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.service.net.Net;

import org.xutils.common.util.MD5;

/**
 * Has no fields; configuration is read from AppConfig and PrefsHelper on every call, so a newly
 * stored "id" applies to the next request.
 */
public class VehicleServiceImpl implements VehicleService {

    /**
     * 根据claims查询车辆信息
     *
     * @param mContext
     * @param claims
     * @param callBack
     */
    @Override
    public void getVhcList(Context mContext, String claims, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "vhcApp/vhcNet/getVhcListForBlueTooth";
        // The claims argument is Base64-encoded by CommonUtils and sent as the phone field of this
        // GET.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("application/json")
                .url(url)
                .addParam("phone", CommonUtils.base64Encode(claims))
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }


    /**
     * 车辆控制密码验证
     *
     * @param mContext
     * @param phone
     * @param pwd      控车密码
     * @param callBack
     */
    @Override
    public void checkControlPwd(Context mContext, String phone, String pwd, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "vhcApp/controlpwd/checkControlPwd";
        // One timestamp string is captured before the request is built and is used both as the
        // timestamp field and inside the hash input, so the two always match within a call.
        String timestamp = System.currentTimeMillis() + "";
        // hash is the MD5 digest of phone, pwd, timestamp and a fixed string constant joined in
        // that order with no separators; e.g. phone "111", pwd "22" and timestamp "333" hash
        // "11122333" followed by the constant, and any reordering gives a different digest.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("phone", phone)
                .addParam("pwd", pwd)
                .addParam("timestamp", timestamp)
                .addParam("hash", MD5.md5(phone + pwd + timestamp + "YOUR_HASH_SECRET"))
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 根据手机号查询车主ID
     *
     * @param mContext
     * @param phone
     * @param sourceId
     * @param carCode
     * @param callBack
     */

    @Override
    public void getOwnersId(Context mContext, String phone, String sourceId, String carCode, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "vhcApp/thirdParty/getOwnersId";
        // JSON POST: phone is Base64-encoded, sourceId and carCode go as given, and the app id is
        // sent as a header.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("application/json")
                .url(url)
                .addParam("phone", CommonUtils.base64Encode(phone))
                .addParam("sourceId", sourceId)
                .addParam("carCode", carCode)
                .addHeader("Authorization", PrefsHelper.getValue(mContext,"id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addHeader("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 检查第三方权限
     *
     * @param mContext
     * @param authorization
     * @param callBack
     */
    @Override
    public void authorizeThirdPartyJwt(Context mContext, String authorization, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "appgtmc/AppUserRegisterAction/authorizedThridPartySysJwt.json";
        // The phone field comes from the PrefsHelper value stored under "phoneNumber" rather than
        // from an argument, and the authorization argument becomes the Authorization header
        // directly.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("phone", PrefsHelper.getValue(mContext, "phoneNumber"))
                .addHeader("Authorization", authorization)
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 根据手机号,车辆ID查询控车密码记录
     *
     * @param mContext
     * @param phone
     * @param vin
     * @param callBack
     */
    @Override
    public void checkPwdInputRecord(Context mContext, String phone, String vin, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "vhcApp/controlpwd/checkPwdInputRecord";
        // Uses the same timestamp-and-hash scheme as checkControlPwd, except that the digest
        // covers only phone, timestamp and the constant (e.g. "111" and "333" give "111333"
        // followed by the constant).
        String timestamp = System.currentTimeMillis() + "";
        // The vin argument is sent under the field name userId.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("application/json")
                .url(url)
                .addParam("phone", phone)
                .addParam("userId",vin)
                .addParam("timestamp", timestamp)
                .addParam("hash", MD5.md5(phone + timestamp + "YOUR_HASH_SECRET"))
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 获取车辆列表
     *
     * @param mContext
     * @param claims
     * @param vhcId
     * @param callBack
     */
    @Override
    public void getListingForBlueTooth(Context mContext, String claims, String vhcId, String authorization, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "vhcApp/grant/getListingForBlueTooth";
        // JSON POST whose vin field is the Base64 of vhcId; the Authorization header comes from
        // the stored "id".
        new Net(mContext, HttpFactory.HttpType.OKHTTP).post()
                .contentType("application/json")
                .url(url)
                .addParam("vin", CommonUtils.base64Encode(vhcId))
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addHeader("thridPartySysAppId", AppConfig.appId)
                .send(callBack);

    }

    /**
     * 根据手机号,用户ID查询是否同意服务协议
     *
     * @param mContext
     * @param authorization
     * @param callBack
     */
    @Override
    public void hasAgreeServiceProtocol(Context mContext, String phone, String authorization, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "appgtmc/protocol/Protocol/hasAgreeServiceProtocol.json";
        // GET carrying phone and the authorization argument, the latter sent as the userId field,
        // while the Authorization header is still the stored "id" value.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("phone", phone)
                .addParam("userId", authorization)
                .addHeader("Authorization", PrefsHelper.getValue(mContext, "id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 根据手机号，查询用户信息
     *
     * @param mContext
     * @param authorization
     * @param callBack
     */
    @Override
    public void getUserInfoByPhone(Context mContext, String phone, String appid, String authorization, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "appgtmc/AppUserRegisterAction/getUserInfoByPhone.json";
        // GET sending phone as phoneNumber, with the header taken from PrefsHelper and the app id
        // from AppConfig.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("phoneNumber", phone)
                .addHeader("Authorization", PrefsHelper.getValue(mContext,"id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }

    /**
     * 设置默认车辆
     *
     * @param mContext
     * @param vhcId
     * @param callBack
     */
    @Override
    public void selectedCar(Context mContext, String phone, String vhcId, NetCallBack callBack) {
        String url = AppConfig.apiUrl + "vhcApp/vhcNet/selectedCar";
        // GET that sends phone and vhcId (as vin) without encoding, whereas getListingForBlueTooth
        // Base64-encodes its vin value.
        new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .contentType("multipart/form-data")
                .url(url)
                .addParam("phone", phone)
                .addParam("vin", vhcId)
                .addHeader("Authorization", PrefsHelper.getValue(mContext,"id"))
                .addParam("thridPartyAppVersion", "1.0.0")
                .addParam("thridPartySysAppId", AppConfig.appId)
                .send(callBack);
    }
}
