/*
 * Callbacks through which a verification control reports status changes, optionally with a
 * VerificationResult, using the int codes declared here.
 */
package com.library.verification.view;

import com.library.verification.obj.VerificationResult;

/**
 * The status argument of both overloads takes one of these constants; one overload carries only a
 * state change and the other adds a result.
 */
public interface VerificationListener {

    /**
     * 仅表示该控件状态发生变化
     *
     * @param status
     */
    void notifyStatusResult(int status);

    /***
     * 在状态发生变化的基础上回调验证码结果
     *
     * @param status
     * @param result
     */
    void notifyStatusResult(int status, VerificationResult result);

    /**
     * 校验成功状态
     */
    int SUCCESS_STATUS = 0x000;

    /**
     * 校验失败状态
     */
    int FAIL_STATUS = 0x001;

    /**
     * 点击取消状态
     */
    int CACEL_STATUS = 0x003;

    /**
     * 启动开始校验状态
     */
    int START_CHECK_STATUS = 0x004;

    /**
     * 校验结果成功状态
     */
    int RESULT_SUCCESS = 0x005;

    /**
     * 校验结果失败状态
     */
    int RESULT_FAIL = 0x006;

    /**
     * 校验失败并发生错误状态
     */
    int ERROR_STATUS = 0x007;
}
