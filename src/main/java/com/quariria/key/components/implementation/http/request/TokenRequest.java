/*
 * Immutable holder of the six values a token request sends: user id, mobile number, the current
 * SDK token, serial and id, and app info. All six are set once in the constructor.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Request of the SDK token for the user of this phone.
 */
public class TokenRequest {
    private final String userId;
    private final String mobile;
    private final String sdkToken;
    private final String sdkSerial;
    private final String sdkId;
    private final String appInfo;

    /**
     * Argument order matters: all six are Strings, so swapping two still compiles. Nothing is
     * validated or trimmed.
     */
    public TokenRequest(String userId, String mobile, String sdkToken, String sdkSerial, String sdkId, String appInfo) {
        this.userId = userId;
        this.mobile = mobile;
        this.sdkToken = sdkToken;
        this.sdkSerial = sdkSerial;
        this.sdkId = sdkId;
        this.appInfo = appInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getSdkSerial() {
        return sdkSerial;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getAppInfo() {
        return appInfo;
    }
}
