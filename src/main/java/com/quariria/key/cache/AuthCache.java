package com.quariria.key.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.quariria.key.tools.SPHelper;

/**
 * The signed-in user's identity and the gateway authorization, kept in the SDK's preferences so
 * that an offline init can reuse them. The loading accessors return the store itself so that the
 * values can be chained.
 */
public class AuthCache {
    private static final String KEY = "QUARIRIA_AUTH_CACHE";
    private static AuthCache instance;

    private String userId;
    private String companyId;
    private String baseUrl;
    private String mobile;
    private String authorization;
    private String appId;
    private String deviceId;
    private String session;
    private long authTime;

    public static synchronized AuthCache getInstance() {
        if (instance == null) {
            instance = new AuthCache();
            instance.load(ContextCache.getContext());
        }
        return instance;
    }

    private void load(Context context) {
        if (context == null) {
            return;
        }
        AuthCache stored = new Gson().fromJson(SPHelper.getIns(context).getValue(KEY, ""), AuthCache.class);
        if (stored != null) {
            userId = stored.userId;
            companyId = stored.companyId;
            baseUrl = stored.baseUrl;
            mobile = stored.mobile;
            authorization = stored.authorization;
            appId = stored.appId;
            deviceId = stored.deviceId;
            session = stored.session;
            authTime = stored.authTime;
        }
    }

    /**
     * Loads the stored values when none are held yet.
     */
    public AuthCache store(Context context) {
        if (userId == null && authorization == null) {
            load(context);
        }
        return this;
    }

    public AuthCache init(Context context) {
        return store(context);
    }

    public AuthCache forContext(Context context) {
        return store(context);
    }

    public AuthCache getUser(Context context) {
        return store(context);
    }

    public AuthCache getUserInfo(Context context) {
        return store(context);
    }

    public AuthCache getAuthorization(Context context) {
        return store(context);
    }

    public void onSave(Context context) {
        SPHelper.getIns(context).setValue(KEY, new Gson().toJson(this));
    }

    /**
     * Replaces the authorization and saves at once.
     */
    public void updateAuthorization(String authorization) {
        this.authorization = authorization;
        save();
    }

    public AuthCache setAuthTime(long authTime) {
        this.authTime = authTime;
        save();
        return this;
    }

    private void save() {
        if (ContextCache.getContext() != null) {
            onSave(ContextCache.getContext());
        }
    }

    public AuthCache setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AuthCache setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public AuthCache setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public AuthCache setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AuthCache setAuthorization(String authorization) {
        this.authorization = authorization;
        return this;
    }

    public AuthCache setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AuthCache setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AuthCache setSession(String session) {
        this.session = session;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return mobile;
    }

    /**
     * The account is the user's phone number.
     */
    public String getAccountId() {
        return mobile;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The key store names the host's keys by its app id, so the aid, the signing name and the
     * brand key are all that id.
     */
    public String getAid() {
        return appId;
    }

    public String getSignCert() {
        return appId;
    }

    public String getBrandKey() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getAuthTime() {
        return authTime;
    }

    public String getAuthorization() {
        return authorization;
    }

    /**
     * The gateway authorization as the key store's session input.
     */
    public byte[] getAuthData() {
        return authorization == null ? new byte[0] : authorization.getBytes();
    }

    public String getAuthInfo() {
        return authorization;
    }

    /**
     * Key slots are stored per vin and user: the user id is the suffix.
     */
    public String getSuffix() {
        return userId;
    }

    public String getVin() {
        return userId;
    }

    public String getPrimaryInfo() {
        return "\nuserId = " + userId + "\n";
    }

    public String getSecondaryInfo() {
        return "appId = " + appId + "\n";
    }
}
