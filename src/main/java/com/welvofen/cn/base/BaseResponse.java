package com.welvofen.cn.base;

/**
 * The backend's envelope: resultCode 200 is success, 40303 an expired token.
 */
public class BaseResponse<T> {
    private int resultCode;
    private String message;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }
}
