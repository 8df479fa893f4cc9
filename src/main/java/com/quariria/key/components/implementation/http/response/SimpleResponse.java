package com.quariria.key.components.implementation.http.response;

/**
 * The gateway's answer as the request center hands it on: its code, the server's result text and
 * the decrypted body.
 */
public class SimpleResponse {
    private int code;
    private String serverResult;
    private String clearJson;
    private int errorCode;

    public SimpleResponse(int code, String serverResult, String clearJson) {
        this.code = code;
        this.serverResult = serverResult;
        this.clearJson = clearJson;
    }

    public boolean isSuccess() {
        return code == 0 && errorCode == 0;
    }

    public int getCode() {
        return code;
    }

    public String getServerResult() {
        return serverResult;
    }

    public String getClearJson() {
        return clearJson;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
