package com.quariria.key.business.init;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host gives the SDK at init: who the user is, which app and gateway to use, and the
 * extra features, keyed by feature group ("com.quariria.extra.config", ...).
 */
public class QuaririaInitConfiguration {
    private String mobile;
    private String userId;
    private String appId;
    private String baseUrl;
    private String path;
    private String companyId;
    private String appToken;
    private String session;
    private String deviceId;
    private Map<String, HashMap<String, Object>> extraFeatureList;

    public String getMobile() {
        return mobile;
    }

    public QuaririaInitConfiguration setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Stands in for the mobile where the host allows an empty one.
     */
    public void resetMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public QuaririaInitConfiguration setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public QuaririaInitConfiguration setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public QuaririaInitConfiguration setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getPath() {
        return path;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getAppToken() {
        return appToken;
    }

    public QuaririaInitConfiguration setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public String getSession() {
        return session;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, HashMap<String, Object>> getExtraFeatureList() {
        return extraFeatureList;
    }
}
