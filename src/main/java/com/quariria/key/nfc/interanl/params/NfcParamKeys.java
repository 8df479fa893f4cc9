/*
 * Key names for the String params map passed to the NFC entry methods; the facade reads KEY_TYPE
 * to route each call.
 */
package com.quariria.key.nfc.interanl.params;

/**
 * 定义NFC钥匙接口参数key名称
 */
public final class NfcParamKeys {
    /**
     * 手机号
     */
    public static String MOBILE_NO = "mobileNo";

    /**
     * 钥匙类型
     */
    public static String KEY_TYPE = "keyType";

    /**
     * VIN号
     */
    public static String VIN = "vin";

    /**
     * 操作类型
     */
    public static String ACTION_TYPE = "actionType";

    public static String CAR_MODEL = "carModel";

}
