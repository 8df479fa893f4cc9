/*
 * Maps the keep-alive wrappers' int result codes to fixed descriptions, kept in a static table
 * filled once when the class loads.
 */
package com.quariria.key.alive.third;

import java.util.HashMap;
import java.util.Map;

/**
 * The keep-alive wrappers' result codes and what each means.
 */
public class QuaririaAliveErrorCode {
    /**
     * Only the static block below puts entries here, so after loading the table is read and never
     * written.
     */
    private static final Map<Integer, String> DESCRIPTIONS = new HashMap<>();

    static {
        DESCRIPTIONS.put(0, "执行成功");
        DESCRIPTIONS.put(1, "执行失败");
        DESCRIPTIONS.put(100001, "未配置厂商保活参数");
        DESCRIPTIONS.put(100002, "不支持的手机品牌");
        DESCRIPTIONS.put(100003, "手机系统不支持保活");
        DESCRIPTIONS.put(100004, "厂商保活服务未初始化完成");
        DESCRIPTIONS.put(100005, "未配置保活授权");
        DESCRIPTIONS.put(100006, "车辆识别码为空");
        DESCRIPTIONS.put(100007, "未找到车辆蓝牙地址");
    }

    /**
     * Unlisted codes, such as 2 or 100008, get the unknown-error text, never null.
     */
    public static String getErrorCodeDes(int errorCode) {
        String description = DESCRIPTIONS.get(errorCode);
        return description == null ? "未知错误" : description;
    }
}
