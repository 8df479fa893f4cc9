/*
 * Callbacks a captcha page uses to report validation, errors, readiness, window closing and
 * cancellation.
 */
package com.library.verification.view;

/**
 * 验证码监听器
 */
public interface CaptchaListener {
    /**
     * 验证结果
     */
    void onValidate(String result, String validate, String message);

    void onError(String errormsg);
    void  onReady(boolean verifyResult);
    //弹窗关闭
    void  closeWindow();
    void onCancel();
}
