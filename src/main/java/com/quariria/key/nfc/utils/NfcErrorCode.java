/*
 * Maps NFC key result codes to descriptions. Each public int constant carries an
 * NfcErrorAnnotation whose des is its text, and getErrorMsg finds the annotated constant with the
 * asked code by reflecting over the class's public fields. A new code therefore needs only a new
 * annotated constant.
 */
package com.quariria.key.nfc.utils;

import java.lang.reflect.Field;

/**
 * The NFC key results the SDK reports and what each means. A code the table holds reads its
 * description; any other code keeps the message it came with.
 */
public class NfcErrorCode {
    @NfcErrorAnnotation(des = "执行成功")
    public static final int OK = 0;
    @NfcErrorAnnotation(des = "钥匙已开通NFC卡")
    public static final int NFC_CARD_EXISTS = 20004;
    @NfcErrorAnnotation(des = "网络异常，请检查您的网络状况")
    public static final int NETWORK_UNAVAILABLE = 20006;
    @NfcErrorAnnotation(des = "尚未进行安全初始化操作")
    public static final int NOT_INITIALIZED = 20007;
    @NfcErrorAnnotation(des = "钥匙未开通NFC卡")
    public static final int NO_NFC_CARD = 20008;
    @NfcErrorAnnotation(des = "当前手机不支持NFC钥匙")
    public static final int PHONE_NOT_SUPPORTED = 20113;
    @NfcErrorAnnotation(des = "当前SIM卡不支持开通NFC钥匙")
    public static final int SIM_NOT_SUPPORTED = 20600;
    @NfcErrorAnnotation(des = "Sim NFC钥匙开通失败")
    public static final int SIM_KEY_ADD_FAILED = 20601;
    @NfcErrorAnnotation(des = "Sim NFC钥匙删除失败")
    public static final int SIM_KEY_DELETE_FAILED = 20602;

    /**
     * An immutable code and message pair returned by getErrorMsg; its constructor is
     * package-private.
     */
    public static class ErrorInfo {
        public final int code;
        public final String message;

        ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * getInt(null) works because the constants are static. For example, code 20008 returns its
     * annotated text, while code 12345 matches no field and returns the message passed in. An
     * IllegalAccessException stops the scan and falls through to the passed message.
     */
    public static ErrorInfo getErrorMsg(int code, String message) {
        for (Field field : NfcErrorCode.class.getFields()) {
            NfcErrorAnnotation annotation = field.getAnnotation(NfcErrorAnnotation.class);
            try {
                if (annotation != null && field.getInt(null) == code) {
                    return new ErrorInfo(code, annotation.des());
                }
            } catch (IllegalAccessException e) {
                break;
            }
        }
        return new ErrorInfo(code, message);
    }
}
