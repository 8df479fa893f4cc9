/*
 * Maps integer error codes to user-facing Chinese descriptions through one static lookup table. An
 * unknown code is reported as the 9999 entry followed by the number.
 */
package com.quariria.key.config.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's error codes and what each means.
 */
public class QuaririaErrorCode {
    /**
     * Filled only in the static block at class initialization; no method adds or removes entries
     * afterwards, so lookups only read it.
     */
    private static final Map<Integer, String> DESCRIPTIONS = new HashMap<>();

    static {
        DESCRIPTIONS.put(0, "执行成功");
        DESCRIPTIONS.put(1, "执行失败");
        DESCRIPTIONS.put(102, "车辆绑定失败");
        DESCRIPTIONS.put(1000, "抱歉，您的设备当前存在不安全因素，无法进行此项操作");
        DESCRIPTIONS.put(1006, "安全组件初始化失败");
        DESCRIPTIONS.put(1010, "尚未进行安全初始化操作");
        DESCRIPTIONS.put(1026, "激活失败");
        DESCRIPTIONS.put(1032, "钥匙激活状态查询失败");
        DESCRIPTIONS.put(1900, "安全组件加载失败");
        DESCRIPTIONS.put(2001, "钥匙已过期");
        DESCRIPTIONS.put(2002, "钥匙未生效");
        DESCRIPTIONS.put(2011, "钥匙无效");
        DESCRIPTIONS.put(2017, "钥匙不存在");
        DESCRIPTIONS.put(2023, "钥匙已撤销");
        DESCRIPTIONS.put(3000, "抱歉，您的输入有误");
        DESCRIPTIONS.put(3001, "您的操作过于频繁，请稍候再试");
        DESCRIPTIONS.put(3002, "操作超时");
        DESCRIPTIONS.put(3003, "服务端异常");
        DESCRIPTIONS.put(4000, "网络异常，请检查您的网络状况");
        DESCRIPTIONS.put(4001, "蓝牙未开启");
        DESCRIPTIONS.put(4006, "车辆未连接");
        DESCRIPTIONS.put(4009, "车辆连接失败");
        DESCRIPTIONS.put(4010, "未搜索到车辆");
        DESCRIPTIONS.put(4015, "车辆连接已断开");
        DESCRIPTIONS.put(5003, "无此车控权限");
        DESCRIPTIONS.put(5007, "车控执行失败");
        DESCRIPTIONS.put(5008, "车端SDK状态出错");
        DESCRIPTIONS.put(5110, "蓝牙通信异常");
        DESCRIPTIONS.put(6001, "手机操作系统版本过低");
        DESCRIPTIONS.put(6002, "蓝牙版本过低");
        DESCRIPTIONS.put(6301, "车辆蓝牙名称前缀未配置");
        DESCRIPTIONS.put(6302, "车辆蓝牙名称类型未配置");
        DESCRIPTIONS.put(6303, "钥匙激活方式未配置");
        DESCRIPTIONS.put(9899, "安全组件不可用");
        DESCRIPTIONS.put(9999, "未知错误");
    }

    /**
     * What the code means; an unknown code reads as an unknown error.
     */
    public static String getErrorCodeDes(int errorCode) {
        // The int argument is boxed to Integer for the lookup; a missing key gives null, which
        // selects the fallback branch.
        String description = DESCRIPTIONS.get(errorCode);
        // For example, 1234 is not listed, so the result is the 9999 text followed by "(1234)";
        // 9999 itself returns its text with no suffix.
        return description == null ? DESCRIPTIONS.get(9999) + "(" + errorCode + ")" : description;
    }
}
