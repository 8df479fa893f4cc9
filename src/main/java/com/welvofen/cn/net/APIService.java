package com.welvofen.cn.net;

import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.AppAuditBean;
import com.welvofen.cn.bean.AppUpdateBean;
import com.welvofen.cn.bean.CheckCodeBean;
import com.welvofen.cn.bean.GtmcAgreeBean;
import com.welvofen.cn.bean.MsgBoxBean;
import com.welvofen.cn.bean.MsgListBean;
import com.welvofen.cn.bean.QueryHaveBluetoothBody;
import com.welvofen.cn.bean.ShareGoBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service. Each call returns a cold RxJava Observable, so no request is sent until it is
 * subscribed.
 */
public interface APIService {

    /**
     * 查询车辆是否有蓝牙钥匙
     *
     * @param body 实体类
     */
    @POST("/api/vhcNet/vhcSync/queryHaveBluetooth")
    Observable<BaseResponse> queryHaveBluetooth(
            @Header("Authorization") String authorization,
            @Body QueryHaveBluetoothBody body);

    /**
     * 分享车辆
     *
     * @param thridPartySysAppId  系统id
     * @param authorizationDate   授权时间戳
     * @param authorizedId        被授权人ID
     * @param authorizedUserPhone 被授权人电话号码
     * @param expirationDate      过期时间
     * @param userId              平台唯一ID
     * @param welvoFenSign    蓝牙钥匙签名
     * @param vin                 VIN码
     * @param licenceNo           licenceNo
     */
    @FormUrlEncoded
    @POST("bluetooth/v1/userAuthorization")
    Observable<BaseResponse<ShareGoBean>> getShareGoInfo(
            @Header("Authorization") String authorization,
            @Field("thridPartySysAppId") String thridPartySysAppId,
            @Field("authorizationDate") long authorizationDate,
            @Field("authorizedId") String authorizedId,
            @Field("authorizedUserPhone") String authorizedUserPhone,
            @Field("expirationDate") long expirationDate,
            @Field("userId") String userId,
            @Field("welvoFenSign") String welvoFenSign,
            @Field("vin") String vin,
            @Field("licenceNo") String licenceNo);

    /**
     * 取消蓝牙分享
     *
     * @param thridPartySysAppId 系统id
     * @param subPhone           被授权人
     * @param vin                VIN码
     */
    @FormUrlEncoded
    @POST("bluetooth/v1/cancelBluetoothShare")
    Observable<BaseResponse> getCancelShareInfo(
            @Header("Authorization") String authorization,
            @Field("thridPartySysAppId") String thridPartySysAppId,
            @Field("subPhone") String subPhone,
            @Field("vin") String vin);

    /**
     * 校验车辆分享验证码
     */
    @GET("bluetooth/v1/checkAuthorizationCode")
    Observable<BaseResponse<CheckCodeBean>> getCheckShareCodeInfo(
            @Header("Authorization") String authorization,
            @Query("thridPartySysAppId") String thridPartySysAppId,
            @Query("subPhone") String subPhone,
            @Query("vin") String vin,
            @Query("code") String code);

    /**
     * 检查软件更新
     *
     * @param deviceType 设备类型
     * @param version    版本名
     */
    @GET("bluetooth/v1/appVersion")
    Observable<BaseResponse<AppUpdateBean>> getAppUpdateInfo(
            @Query("deviceType") String deviceType,
            @Query("version") String version);

    /**
     * 消息内容列表(分页)
     *
     * @param thridPartySysAppId 系统id
     * @param pageSize           页面尺寸
     * @param pageNum            页面编号
     */
    @GET("bluetooth/v1/messageList")
    Observable<BaseResponse<MsgListBean>> getMsgListInfo(
            @Header("Authorization") String authorization,
            @Query("thridPartySysAppId") String thridPartySysAppId,
            @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum);

    /**
     * 标记消息已读
     *
     * @param thridPartySysAppId 系统id
     * @param messageId          消息id
     */
    @FormUrlEncoded
    @POST("bluetooth/v1/readMessage")
    Observable<BaseResponse> getMsgStatusUpdateInfo(
            @Header("Authorization") String authorization,
            @Field("thridPartySysAppId") String thridPartySysAppId,
            @Field("messageId") String messageId);

    /**
     * 消息盒子
     *
     * @param thridPartySysAppId 系统id
     */
    @GET("bluetooth/v1/messageBox")
    Observable<BaseResponse<MsgBoxBean>> getMsgBoxInfo(
            @Header("Authorization") String authorization,
            @Query("thridPartySysAppId") String thridPartySysAppId);

    /**
     * 管理员发送消息
     *
     * @param thridPartySysAppId 系统id
     * @param messageTitle       消息标题
     * @param messageContent     消息内容
     * @param messageType        消息类型
     * @param whetherPush        是否推送消息
     */
    @FormUrlEncoded
    @POST("bluetooth/v1/sendMessage")
    Observable<BaseResponse> getSendMsgInfo(
            @Header("Authorization") String authorization,
            @Field("thridPartySysAppId") String thridPartySysAppId,
            @Field("messageTitle") String messageTitle,
            @Field("messageContent") String messageContent,
            @Field("messageType") String messageType,
            @Field("whetherPush") String whetherPush);

    /**
     * 推送消息
     *
     * @param signature — 签名
     * @param appId     — 系统编号
     * @param nonce     — 随机字符串
     * @param timestamp — 时间戳
     * @param phone     — 手机号
     * @param message   — 推送消息内容
     * @param deviceId  — 设备id
     */
    @GET("/api/action/BluetoothInfoAction/pushMessageInfo.json")
    Observable<BaseResponse<MsgBoxBean>> getPushMsg(
            @Header("Authorization") String authorization,
            @Query("signature") String signature,
            @Query("appId") String appId,
            @Query("nonce") String nonce,
            @Query("timestamp") String timestamp,
            @Query("phone") String phone,
            @Query("message") String message,
            @Query("deviceId") String deviceId);

    /**
     * 审核状态
     */
    @GET("bluetooth/v1/auditStatus")
    Observable<BaseResponse<AppAuditBean>> getAuditStatus();

    /**
     * 查询Gtmc协议列表
     *
     * @param thridPartySysAppId 系统id
     */
    @GET("bluetooth/v1/agreeementList")
    Observable<BaseResponse<List<GtmcAgreeBean>>> getGtmcAgreeListInfo(
            @Header("Authorization") String authorization,
            @Query("thridPartySysAppId") String thridPartySysAppId);

}
