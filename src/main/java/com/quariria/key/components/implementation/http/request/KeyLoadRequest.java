/*
 * Immutable holder of the five values a key download by id sends: the key id, the authorization
 * code, the SDK token and serial, and the device id. Each is set once in the constructor and only
 * read through its getter.
 */
package com.quariria.key.components.implementation.http.request;

/**
 * Download a key by its id with an authorization code.
 */
public class KeyLoadRequest {
    private final String keyId;
    private final String authCode;
    private final String sdkToken;
    private final String sdkSerial;
    private final String deviceId;

    /**
     * Stores each argument as given, with no null, empty or format check.
     */
    public KeyLoadRequest(String keyId, String authCode, String sdkToken, String sdkSerial, String deviceId) {
        this.keyId = keyId;
        this.authCode = authCode;
        this.sdkToken = sdkToken;
        this.sdkSerial = sdkSerial;
        this.deviceId = deviceId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getSdkSerial() {
        return sdkSerial;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
