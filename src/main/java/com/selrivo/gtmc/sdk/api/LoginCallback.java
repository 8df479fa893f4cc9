package com.selrivo.gtmc.sdk.api;

public interface LoginCallback {
    void login(String phoneNumber, boolean alreadyLogin);//当前登录状态

    void upload(String phoneNumber, String carCode);

    /**
     * @param phoneNumber
     * @param canReg 是否可以注册
     */
    void userReg(String phoneNumber, boolean canReg);


    /**
     * 获取验证码回调
     * @param phoneNumber
     * @param nonce 随机数
     */
    void getRegCheckCode(String phoneNumber, String nonce);


    void login_error();
}
