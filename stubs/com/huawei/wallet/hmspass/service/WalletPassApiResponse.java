/*
 * Stand-in for the Huawei wallet pass SDK's call result (the wallet is another program on the
 * phone; its SDK is not served here): return code and text, and what the call answers.
 */
package com.huawei.wallet.hmspass.service;

public class WalletPassApiResponse {
    private String returnCode;
    private String returnRes;
    private String passDeviceId;
    private WalletPassStatus passStatus;
    private String responseStr;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnRes() {
        return returnRes;
    }

    public void setReturnRes(String returnRes) {
        this.returnRes = returnRes;
    }

    public String getPassDeviceId() {
        return passDeviceId;
    }

    public void setPassDeviceId(String passDeviceId) {
        this.passDeviceId = passDeviceId;
    }

    public WalletPassStatus getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(WalletPassStatus passStatus) {
        this.passStatus = passStatus;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }
}
