/*
 * Receives a load state change: start, success or error.
 */
package com.library.verification.view;

/**
 * 网易验证码状态
 */
public interface INeteaseLoadStatus {
    enum StatusType{
        START,
        SUCCESS,
        ERROR
    }
    void notificationStatus(StatusType statusType);
}
