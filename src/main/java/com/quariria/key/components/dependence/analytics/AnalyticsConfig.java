/*
 * Holds the identity values and three endpoint URLs for the analytics library and passes them to
 * AnalyticsOps in a single init call. The URLs arrive through setters, and applyDefaults may
 * replace them with constants, so setters and applyDefaults must run before initAnalytics for the
 * builder to see the final values. initAnalytics also installs an encryption callback, then sets
 * telephone, user id and a fixed version string on AnalyticsOps after init.
 */
package com.quariria.key.components.dependence.analytics;

import android.content.Context;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.analytics.constant.AnalyticsConstants;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.ResponseDecryptor;
import com.quariria.key.util.TextUtils;

public final class AnalyticsConfig {

    private String userId;
    private String telephone;
    private String appId;
    private String guid;
    private String uploadUrl;
    private String configUrl;
    private String vehicleStatusUrl;

    public AnalyticsConfig(String userId, String telephone, String appId, String guid) {
        this.userId = userId;
        this.telephone = telephone;
        this.appId = appId;
        this.guid = guid;
    }

    public final void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public final void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public final void setVehicleStatusUrl(String vehicleStatusUrl) {
        this.vehicleStatusUrl = vehicleStatusUrl;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * All-or-nothing: unless all three URLs pass isNotEmpty, all three are replaced. For example,
     * a non-empty upload and config URL with an empty vehicle status URL still ends with all three
     * defaults.
     */
    public final void applyDefaults() {
        if (TextUtils.isNotEmpty(this.uploadUrl)
                && TextUtils.isNotEmpty(this.configUrl)
                && TextUtils.isNotEmpty(this.vehicleStatusUrl)) {
            return;
        }
        this.uploadUrl = AnalyticsConstants.DEFAULT_UPLOAD_URL;
        this.vehicleStatusUrl = AnalyticsConstants.DEFAULT_VEHICLE_STATUS_URL;
        this.configUrl = AnalyticsConstants.DEFAULT_CONFIG_URL;
    }

    public final void initAnalytics(Context context) {
        LogUtils.d(InitBusiness.class, "initAnalyticsOpsAndSetArgs() before init()...");
        // Library logging is turned off here. Every string the library asks to encrypt is handed
        // to the ResponseDecryptor singleton's encrypt method.
        AnalyticsOps.init(context, new AresConfiguration.Builder()
                .setGuid(guid)
                .setAppId(this.appId)
                .setConfigUrl(this.configUrl)
                .setUploadUrl(this.uploadUrl)
                .setLogEnable(false)
                .setVehicleStatusUrl(this.vehicleStatusUrl)
                .setEncryptCallBack(new EncryptCallBack() {
                    @Override
                    public String onEncrypt(String s) {
                        return ResponseDecryptor.getInstance().encrypt(s);
                    }
                }).build()
        );
        // These setters and the version run after init, and each initAnalytics call sets them
        // again.
        AnalyticsOps.setTelephone(this.telephone);
        AnalyticsOps.setUserId(this.userId);
        String vckVersion = "3.0.0";
        AnalyticsOps.setVckVersion(vckVersion);
        LogUtils.d(InitBusiness.class, "initAnalyticsOpsAndSetArgs() end...，vckVersion:" + String.valueOf(vckVersion));
    }
}
