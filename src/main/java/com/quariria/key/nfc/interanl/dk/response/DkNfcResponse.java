/*
 * Holds a gateway call's outcome; getCode and getClearJson prefer the server response whenever one
 * is set.
 */
package com.quariria.key.nfc.interanl.dk.response;

import com.quariria.key.components.implementation.http.response.SimpleResponse;

/**
 * The key gateway's answer to a wallet request: its response, or the error code of the call.
 */
public class DkNfcResponse {
    private SimpleResponse serverResult;
    private int errorCode;

    public void setServerResult(SimpleResponse serverResult) {
        this.serverResult = serverResult;
    }

    public SimpleResponse getServerResult() {
        return serverResult;
    }

    /**
     * Success needs errorCode 0, a server response and that response's own success, so a fresh
     * instance is not successful even though getCode returns 0.
     */
    public boolean isSuccess() {
        return errorCode == 0 && serverResult != null && serverResult.isSuccess();
    }

    public int getCode() {
        return serverResult == null ? errorCode : serverResult.getCode();
    }

    public String getClearJson() {
        return serverResult == null ? null : serverResult.getClearJson();
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
