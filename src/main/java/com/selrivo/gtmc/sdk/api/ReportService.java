package com.selrivo.gtmc.sdk.api;

import android.content.Context;

public interface ReportService {
    /**
     *
     * @param reportId 上报id 必填
     * @param phone 手机号 必填
     * @param ownerId 期权号 非必填
     * @param vin 车辆id 非必填
     */
    void sendEvent(int reportId, String phone, String ownerId, String vin);

    /**
     *
     * @param context 上下文 必填
     * @param phone 手机号 必填
     * @param vin 车辆id 非必填
     * @param ownertId 期权号 非必填
     * @param category 种类 非必填
     * @param isDiagnosis 是否诊断
     * @param type 界面类型
     */
    void sendEventWithContext(Context context, String phone, String vin, String ownertId, String category, boolean isDiagnosis, String type);

    /**
     *
     * @param phone 手机号 非必填
     * @param type 通知类型
     * @param flag 通知标识
     */
    void sendNotice(String phone, String type, String flag);

    /**
     *
     * @param phone 手机号 非必填
     * @param vin 车辆id 非必填
     * @param ownerId 期权号 非必填
     * @param mainStatus 一级状态 非必填
     * @param childrenStatusType 二级状态 非必填
     * @param status1 三级状态 非必填
     * @param childrenStatus 四级状态 非必填
     */
    void sendEventDetail(String phone, String vin, String ownerId, String mainStatus, String childrenStatusType, String status1, String childrenStatus);

    /**
     *
     * @param phone 手机号 非必填
     * @param vin 车辆id 非必填
     * @param ownerId 期权号 非必填
     * @param mainStatus 一级状态 非必填
     * @param childrenStatusType 二级状态 非必填
     * @param status1 三级状态 非必填
     * @param childrenStatus 四级状态 非必填
     * @param errorCode 错误码 非必填
     */
    void sendEventFull(String phone, String vin, String ownerId, String mainStatus, String childrenStatusType, String status1, String childrenStatus, String errorCode);



    void sendLoginEvent(String city, String deviceId, String deviceInfo, String phone, String systemInfo, String phoneType, String appInfo);
}
