/*
 * Analytics settings filled in through the builder; build hands back the builder's one instance
 * each time, so later setters still change it, and the config URL and log flag have no getter.
 */
package com.quariria.ares.config;

import com.quariria.ares.encrypt.EncryptCallBack;

/**
 * Stand-in for the maker's analytics library: the settings it is started with.
 */
public class AresConfiguration {
    String guid;
    String appId;
    String configUrl;
    String uploadUrl;
    String vehicleStatusUrl;
    boolean logEnable;
    EncryptCallBack encryptCallBack;

    public String getGuid() {
        return guid;
    }

    public String getAppId() {
        return appId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getVehicleStatusUrl() {
        return vehicleStatusUrl;
    }

    public EncryptCallBack getEncryptCallBack() {
        return encryptCallBack;
    }

    public static class Builder {
        private final AresConfiguration configuration = new AresConfiguration();

        public Builder setGuid(String guid) {
            configuration.guid = guid;
            return this;
        }

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            configuration.configUrl = configUrl;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            configuration.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setVehicleStatusUrl(String vehicleStatusUrl) {
            configuration.vehicleStatusUrl = vehicleStatusUrl;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            configuration.logEnable = logEnable;
            return this;
        }

        public Builder setEncryptCallBack(EncryptCallBack encryptCallBack) {
            configuration.encryptCallBack = encryptCallBack;
            return this;
        }

        public AresConfiguration build() {
            return configuration;
        }
    }
}
