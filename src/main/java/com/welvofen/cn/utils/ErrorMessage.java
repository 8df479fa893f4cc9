/*
 * Maps a failed request to a fixed user message by exception type, checked in order: unknown host
 * or refused connection, timeout, HTTP error with its status code, JSON parse error, then a
 * generic text for anything else.
 */
package com.welvofen.cn.utils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * The text shown to the user for a failed request.
 */
public class ErrorMessage {
    public static String getMessage(Throwable error) {
        if (error instanceof UnknownHostException || error instanceof ConnectException) {
            return "网络连接失败,请检查网络";
        }
        if (error instanceof SocketTimeoutException) {
            return "网络连接超时,请稍后重试";
        }
        if (error instanceof HttpException) {
            // e.g. a 502 reply puts 502 inside the parentheses.
            return "服务器异常(" + ((HttpException) error).code() + "),请稍后重试";
        }
        if (error instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "请求失败,请稍后重试";
    }
}
