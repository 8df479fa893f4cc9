/*
 * Holds the valet parking result codes and a SparseArray from each code to its description, filled
 * once in the static initialiser and read by getDesc.
 */
package com.quariria.key.park.internal.avp.exception;

import android.util.SparseArray;

/**
 * Valet parking result codes and what each means.
 */
public class QuaririaAvpErrorCode {
    public static final int OK = 0;
    public static final int AVP_BUSY = 20001;
    public static final int AVP_COMPLETE_LOW_BATTERY = 20002;
    public static final int AVP_TERMINATE_BLE_DISCONNECT = 20003;
    public static final int AVP_FAILURE = 20004;
    public static final int AVP_START_TIMEOUT = 20005;
    public static final int AVP_VEHICLE_NO_RESPONSE_ROUTE = 20006;
    public static final int AVP_NO_ROUTE = 20007;
    public static final int AVP_CHECK_CHECKING_TIME_OUT = 20008;
    public static final int AVP_FUNCTION_OFF = 20009;
    public static final int AVP_TERMINATE_REMOTE_DEVICE_ERROR = 20010;
    /**
     * A new code needs both a constant and a put in the static block; without the put, getDesc
     * returns the default.
     */
    private static final SparseArray<String> DESCRIPTIONS = new SparseArray<>();

    static {
        DESCRIPTIONS.put(OK, "执行成功");
        DESCRIPTIONS.put(AVP_BUSY, "泊车进行中");
        DESCRIPTIONS.put(AVP_COMPLETE_LOW_BATTERY, "手机电量过低");
        DESCRIPTIONS.put(AVP_TERMINATE_BLE_DISCONNECT, "车辆连接已断开");
        DESCRIPTIONS.put(AVP_FAILURE, "车辆泊车失败");
        DESCRIPTIONS.put(AVP_START_TIMEOUT, "泊车启动超时");
        DESCRIPTIONS.put(AVP_VEHICLE_NO_RESPONSE_ROUTE, "车辆未返回路线");
        DESCRIPTIONS.put(AVP_NO_ROUTE, "没有可用路线");
        DESCRIPTIONS.put(AVP_CHECK_CHECKING_TIME_OUT, "车辆检查超时");
        DESCRIPTIONS.put(AVP_FUNCTION_OFF, "泊车功能已关闭");
        DESCRIPTIONS.put(AVP_TERMINATE_REMOTE_DEVICE_ERROR, "车辆无响应");
    }

    /**
     * Returns the given default, not null, for any unlisted code such as 20011.
     */
    public static String getDesc(int code) {
        return DESCRIPTIONS.get(code, "");
    }
}
