/*
 * Holds the fixed result of a third-party keep-alive call as a code and a message. Callers use 0
 * for success. The factories fill an empty message from QuaririaAliveErrorCode, and toString
 * renders the fields as JSON through Gson.
 */
package com.quariria.key.alive.third;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.util.TextUtils;

/**
 * 三方保活结果返回类
 */

public class Response {

    private int code = -1;
    private String msg = "";

    private Response(int code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static Response get(int errorCode) {
        return get(errorCode, "");
    }

    /**
     * An empty msg is replaced by the description that QuaririaAliveErrorCode gives for errorCode.
     */
    public static Response get(int errorCode, String msg) {
        if (TextUtils.isNotEmpty(msg)){
            return new Response(errorCode, msg);
        }else {
            return new Response(errorCode, QuaririaAliveErrorCode.getErrorCodeDes(errorCode));
        }
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
