package com.quariria.key.components.implementation.http.response.bean;

import android.text.TextUtils;

/**
 * The analytics strategy the gateway hands out: collection switches (AnalyticsConstants.SWITCH_ON
 * or SWITCH_OFF), the vehicle log level, the vehicle status step and the three upload URLs.
 * Fields the gateway leaves out keep AnalyticsManager's starting values.
 */
public class StrategyBean {
    private int baseCollectSwitch = 1;
    private String baseCollectUrl;
    private String uploadStrategyUrl;
    private int vehicleLogSwitch;
    private int vehicleLogLevel;
    private int vehicleStatusCollectSwitch = 1;
    private int vehicleStatusCollectStep = 1;
    private String vehicleStatusCollectUrl;

    /**
     * A strategy is valid when it names all three URLs.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(baseCollectUrl) && !TextUtils.isEmpty(uploadStrategyUrl)
                && !TextUtils.isEmpty(vehicleStatusCollectUrl);
    }

    public int getBaseCollectSwitch() {
        return baseCollectSwitch;
    }

    public String getBaseCollectUrl() {
        return baseCollectUrl;
    }

    public String getUploadStrategyUrl() {
        return uploadStrategyUrl;
    }

    public int getVehicleLogSwitch() {
        return vehicleLogSwitch;
    }

    public int getVehicleLogLevel() {
        return vehicleLogLevel;
    }

    public int getVehicleStatusCollectSwitch() {
        return vehicleStatusCollectSwitch;
    }

    public int getVehicleStatusCollectStep() {
        return vehicleStatusCollectStep;
    }

    public String getVehicleStatusCollectUrl() {
        return vehicleStatusCollectUrl;
    }
}
