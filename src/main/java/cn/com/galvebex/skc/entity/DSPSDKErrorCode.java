/*
 * Defines the integer result codes the SDK reports, each as a public static final int carrying a
 * DKErrorCodeAnnotation with a Chinese description, and maps a code back to its description by
 * reflection. getErrorCodeDes walks the class's declared fields and keeps only the annotated ones.
 * It reads each static value and returns the description of the first field whose value equals the
 * given code. No two constants share a value, so the result does not depend on the order in which
 * getDeclaredFields returns fields.
 */
package cn.com.galvebex.skc.entity;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.dk.key.config.annotation.DKErrorCodeAnnotation;

import java.lang.reflect.Field;

/**
 * 原子SDK输出错误类
 */
public class DSPSDKErrorCode {
    /**
     * 无此车控权限
     */
    @DKErrorCodeAnnotation(description = "无此车控权限")
    public static final int COMMAND_NOT_PERMITTED = 5003;
    /**
     * 车控执行失败
     */
    @DKErrorCodeAnnotation(description = "车控执行失败")
    public static final int CONTROL_EXECUTION_FAILED = 5007;
    /**
     * 钥匙激活失败
     */
    @DKErrorCodeAnnotation(description = "激活失败")
    public static final int KEY_ACTIVATION_FAILED = 1026;
    /**
     * 钥匙激活超时
     */
    @DKErrorCodeAnnotation(description = "钥匙激活超时")
    public static final int KEY_ACTIVATION_TIMEOUT = 1025;
    /**
     * 执行成功
     */
    @DKErrorCodeAnnotation(description = "执行成功")
    public static final int OK = 0;
    /**
     * 执行失败
     */
    @DKErrorCodeAnnotation(description = "执行失败")
    public static final int FAILED = 1;
    /**
     * 车端SDK状态出错
     */
    @DKErrorCodeAnnotation(description = "车端SDK状态出错")
    public static final int VEHICLE_STATUS_ERROR = 5008;
    /**
     * 未搜索到车辆
     */
    @DKErrorCodeAnnotation(description = "未搜索到车辆")
    public static final int VEHICLE_SCAN_NO_FIND = 4010;
    /**
     * 自动连接车辆失败
     */
    @DKErrorCodeAnnotation(description = "自动连接车辆失败")
    public static final int PEER_PAIR_REMOVED_FAILED = 4012;
    /**
     * 车辆连接超时
     */
    @DKErrorCodeAnnotation(description = "车辆连接超时")
    public static final int VEHICLE_CONNECT_TIMEOUT = 4007;
    /**
     * 车辆连接失败
     */
    @DKErrorCodeAnnotation(description = "车辆连接失败")
    public static final int VEHICLE_CONNECT_FAIL = 4009;
    /**
     * 蓝牙未开启
     */
    @DKErrorCodeAnnotation(description = "蓝牙未开启")
    public static final int NOT_ENABLE_BLE = 4001;
    /**
     * 位置信息未开启
     */
    @DKErrorCodeAnnotation(description = "位置信息未开启")
    public static final int SYSTEM_LOCATION_INFO_DISABLE = 4011;
    /**
     * 网络异常
     */
    @DKErrorCodeAnnotation(description = "网络异常，请检查您的网络状况")
    public static final int NETWORK_ABNORMAL = 4000;
    /**
     * TA尚未安装
     */
    @DKErrorCodeAnnotation(description = "TA尚未安装")
    public static final int TA_NOT_INSTALLED = 3;
    /**
     * 尚未进行安全初始化操作
     */
    @DKErrorCodeAnnotation(description = "尚未进行安全初始化操作")
    public static final int NOT_INIT = 1010;
    /**
     * 该车辆已被绑定
     */
    @DKErrorCodeAnnotation(description = "车辆已被绑定")
    public static final int VEHICLE_IS_BOUND = 1020;
    /**
     * 非自有车辆无法进行此操作
     */
    @DKErrorCodeAnnotation(description = "非自有车辆无法进行此操作")
    public static final int VEHICLE_IS_NOT_BOUND = 1021;
    /**
     * 异常车辆信息，无法进行此项操作
     */
    @DKErrorCodeAnnotation(description = "异常车辆信息，无法进行此项操作")
    public static final int VEHICLE_UN_TRUST = 1022;
    /**
     * 手机未在车内
     */
    @DKErrorCodeAnnotation(description = "手机未在车内")
    public static final int PHONE_NOT_IN_CAR = 1023;
    /**
     * 车辆未点火
     */
    @DKErrorCodeAnnotation(description = "车辆未点火")
    public static final int VEHICLE_UN_IGNITION = 1024;
    /**
     * 车辆未连接
     */
    @DKErrorCodeAnnotation(description = "车辆未连接")
    public static final int VEHICLE_DISCONNECT = 4006;
    /**
     * 您的设备当前存在不安全因素，无法进行此项操作
     */
    @DKErrorCodeAnnotation(description = "抱歉，您的设备当前存在不安全因素，无法进行此项操作")
    public static final int UN_SAFETY = 1000;
    /**
     * 您的操作过于频繁，请稍候再试
     */
    @DKErrorCodeAnnotation(description = "您的操作过于频繁，请稍候再试")
    public static final int RUNNING = 3001;
    /**
     * 操作超时
     */
    @DKErrorCodeAnnotation(description = "操作超时")
    public static final int TIMEOUT = 3002;
    /**
     * 抱歉，您的输入有误
     */
    @DKErrorCodeAnnotation(description = "抱歉，您的输入有误")
    public static final int PARAMETER_WRONG = 3000;
    /**
     * 服务端异常
     */
    @DKErrorCodeAnnotation(description = "服务端异常")
    public static final int SERVER_EXCEPTION = 3003;
    /**
     * Token已过期
     */
    @DKErrorCodeAnnotation(description = "Token已过期")
    public static final int TOKEN_EXPIRED = 2010;
    /**
     * 钥匙已过期
     */
    @DKErrorCodeAnnotation(description = "钥匙已过期")
    public static final int KEY_EXPIRED = 2009;
    /**
     * 钥匙无效
     */
    @DKErrorCodeAnnotation(description = "钥匙无效")
    public static final int KEY_INVALID = 2011;
    /**
     * 钥匙未生效
     */
    @DKErrorCodeAnnotation(description = "钥匙未生效")
    public static final int KEY_UNENFORCED = 2012;
    /**
     * 钥匙已撤销
     */
    @DKErrorCodeAnnotation(description = "钥匙已撤销")
    public static final int KEY_REVOKED = 2013;
    /**
     * 钥匙未下载
     */
    @DKErrorCodeAnnotation(description = "钥匙未下载")
    public static final int KEY_UN_DOWNLOAD = 2015;
    /**
     * 钥匙被冻结
     */
    @DKErrorCodeAnnotation(description = "钥匙被冻结")
    public static final int KEY_FROZEN = 2016;
    /**
     * 钥匙不存在
     */
    @DKErrorCodeAnnotation(description = "钥匙不存在")
    public static final int KEY_NON_EXISTENT = 2017;
    /**
     * 钥匙下载失败
     */
    @DKErrorCodeAnnotation(description = "钥匙下载失败")
    public static final int KEY_DOWNLOAD_FAILED = 2018;
    /**
     * 未授权定位权限
     */
    @DKErrorCodeAnnotation(description = "未授权定位权限")
    public static final int ACCESS_COARSE_LOCATION = 1011;
    /**
     * 未授权手机状态权限
     */
    @DKErrorCodeAnnotation(description = "未授权手机状态权限")
    public static final int READ_PHONE_STATE = 1012;
    /**
     * 未授权写权限
     */
    @DKErrorCodeAnnotation(description = "未授权写权限")
    public static final int WRITE_EXTERNAL_STORAGE = 1013;
    /**
     * 未授权读权限
     */
    @DKErrorCodeAnnotation(description = "未授权读权限")
    public static final int READ_EXTERNAL_STORAGE = 1014;
    /**
     * 手机操作系统版本过低
     */
    @DKErrorCodeAnnotation(description = "手机操作系统版本过低")
    public static final int LOW_VERSION_SYSTEM = 6001;
    /**
     * 蓝牙版本过低
     */
    @DKErrorCodeAnnotation(description = "蓝牙版本过低")
    public static final int LOW_VERSION_BLE = 6002;
    /**
     * 蓝牙未授权
     */
    @DKErrorCodeAnnotation(description = "蓝牙未授权")
    public static final int VEHICLE_BLE_UNAUTHORIZED = 4013;


    /**
     * RTC校验失败
     */
    @DKErrorCodeAnnotation(description = "RTC校验失败")
    public static final int UN_RTC = 5114;
    /**
     * 认证未通过
     */
    @DKErrorCodeAnnotation(description = "钥匙认证未通过")
    public static final int AUTHENTICATION_FAILED = 5002;

    /**
     * 错误码描述转换，方便上报日志
     */
    public static String getErrorCodeDes(int code) {
        // Returned unchanged when no annotated field matches; getErrorCodeDes(9999), for example,
        // yields an empty description rather than null, so callers can concatenate the result
        // directly.
        String errorCodeDescription = "";
        // Reflection runs on every call, so each lookup scans the declared fields again;
        // getDeclaredFields returns fields of any access, and the annotation check below filters
        // them.
        Field[] fields = DSPSDKErrorCode.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                // Fields without DKErrorCodeAnnotation give null here and are skipped, so a new
                // code must carry the annotation to be found.
                DKErrorCodeAnnotation annotation = field.getAnnotation(DKErrorCodeAnnotation.class);
                if (annotation != null) {
                    // For a static field, Field.get ignores its argument, so passing the Class
                    // object works. The value comes back boxed as an Integer and code is
                    // autoboxed, so equals compares the numbers: code 4001 matches NOT_ENABLE_BLE.
                    // A field of another numeric type, such as long, would never equal an Integer
                    // holding the same number.
                    int i = field.get(DSPSDKErrorCode.class).equals(code) ? 1 : 0;
                    if (i == 1) {
                        // The annotation text is returned, not the Javadoc, and the two differ for
                        // some codes: 1026 returns 激活失败 and 4000 returns the longer network
                        // message. The break ends the loop at the first match, so later fields are
                        // not read.
                        errorCodeDescription = annotation.description();
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A match breaks out of the loop, so this exception can only arise before any match;
            // in that case the method logs it and returns the empty description.
            LogUtils.e(DSPSDKErrorCode.class, e);
        }
        // Callers get only the description text or the empty string; the code number itself is not
        // included.
        return errorCodeDescription;
    }
}
