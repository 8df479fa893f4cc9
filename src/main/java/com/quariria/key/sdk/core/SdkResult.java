package com.quariria.key.sdk.core;

/**
 * The answer of a call into the phone's key store: whether it succeeded, the store's code and
 * message when it did not, and the data it hands back.
 */
public class SdkResult {
    private boolean success;
    private int code;
    private String message;
    private Object data;

    public static SdkResult success() {
        SdkResult result = new SdkResult();
        result.success = true;
        return result;
    }

    public static SdkResult failure() {
        return new SdkResult();
    }

    public static SdkResult error(int code) {
        SdkResult result = new SdkResult();
        result.code = code;
        return result;
    }

    public SdkResult withMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public SdkResult setData(Object data) {
        this.data = data;
        return this;
    }
}
