/*
 * Process-wide singleton that configures the analytics library and holds the collection switches
 * taken from a server strategy. init builds an AnalyticsConfig and loads the stored strategy. In
 * its callback it copies valid URLs into the config, initialises analytics, applies the switches
 * and installs AnalyticsLogger as the LogUtils sink. fetchStrategy later requests a
 * vehicle-specific strategy, saves it, applies it and re-initialises analytics with defaults, the
 * given guid and extra SDK parameters. fetchStrategy uses the config that init creates, so init
 * must be called first. AnalyticsLogger and other callers read the switches through the getters.
 */
package com.quariria.key.components.dependence.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.SdkDefaults;
import com.quariria.ares.AnalyticsOps;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.components.dependence.analytics.constant.AnalyticsConstants;
import com.quariria.key.components.dependence.analytics.request.StrategyFetcher;
import com.quariria.key.components.dependence.analytics.store.StrategyStore;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;

@SuppressWarnings("unused")
public final class AnalyticsManager {

    /**
     * Values in force until a strategy is applied: base and vehicle-status collection on, vehicle
     * log off at level 0, status step 1.
     */
    private int baseCollectSwitch = AnalyticsConstants.SWITCH_ON;
    private int vehicleStatusCollectSwitch = AnalyticsConstants.SWITCH_ON;
    private int vehicleLogSwitch = AnalyticsConstants.SWITCH_OFF;
    private int vehicleLogLevel = 0;
    private int vehicleStatusCollectStep = 1;
    /**
     * Null until init runs; fetchStrategy reads it without a check.
     */
    AnalyticsConfig config;

    public static AnalyticsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void init(final Context context, QuaririaInitConfiguration configuration, String guid) {
        // Assigned before the store load starts, so the listener and any later fetchStrategy
        // always find a config.
        config = new AnalyticsConfig(configuration.getUserId(), configuration.getMobile(), configuration.getAppId(), guid);
        StrategyStore.getInstance()
                .with(context)
                .load(new StrategyStore.StrategyListener() {
                    @Override
                    public void onStrategy(@NonNull StrategyBean strategy) {
                        if (strategy.isValid()) {
                            config.setUploadUrl(strategy.getBaseCollectUrl());
                            config.setVehicleStatusUrl(strategy.getVehicleStatusCollectUrl());
                            config.setConfigUrl(strategy.getUploadStrategyUrl());
                        }
                        // The URLs are copied only for a valid strategy, but analytics is
                        // initialised and the switches are applied in either case.
                        config.initAnalytics(context);
                        applyStrategy(strategy);
                        LogUtils.setDharmaLog(new AnalyticsLogger());
                    }
                });
    }

    public final void fetchStrategy(final Context context, String vehicleNo, final String guid) {
        new StrategyFetcher()
                .fetch(vehicleNo, new StrategyFetcher.Callback() {

                    @Override
                    public void onFetched(@NonNull StrategyBean strategy) {
                        // Saved before the validity check, so an invalid fetched strategy also
                        // replaces the stored one.
                        StrategyStore.getInstance().put(strategy).onSave(context);
                        if (strategy.isValid()) {
                            applyStrategy(strategy);
                            config.setUploadUrl(strategy.getBaseCollectUrl());
                            config.setVehicleStatusUrl(strategy.getVehicleStatusCollectUrl());
                            config.setConfigUrl(strategy.getUploadStrategyUrl());
                        }
                        // Fills in the default URLs when the strategy was invalid or left any URL
                        // empty.
                        config.applyDefaults();
                        config.setGuid(guid);
                        config.initAnalytics(context);

                        AnalyticsOps.Builder builder = new AnalyticsOps.Builder();
                        // Builds two extra SDK parameters. ta_version is the TA helper's channel,
                        // and ta_manufacturer is one fixed name for the two TA types in the first
                        // case labels and the other name for any other type.
                        AnalyticsOps.Builder addTa_version = builder.addParams("ta_version", DKTAHelper.getInstance().getSdkChannel());
                        String ta_manufacturer;
                        switch (SdkDefaults.taType) {
                            case ThalesTA_AES:
                            case ThalesTA_PKI:
                                ta_manufacturer = "Thales";
                                break;
                            default:
                                ta_manufacturer = "examplevendor";
                                break;
                        }
                        AnalyticsOps
                                .Builder addManufacturer = addTa_version
                                .addParams("ta_manufacturer", ta_manufacturer);
                        // Passes the builder's collected map to the library in one call.
                        AnalyticsOps.addAllSdkExtParam(addManufacturer.getAll());

                    }
                });
    }

    /**
     * Copies all five switch values at once. Callers reading the getters afterwards see the new
     * strategy.
     */
    final void applyStrategy(@NonNull StrategyBean strategy) {
        baseCollectSwitch = strategy.getBaseCollectSwitch();
        vehicleStatusCollectSwitch = strategy.getVehicleStatusCollectSwitch();
        vehicleStatusCollectStep = strategy.getVehicleStatusCollectStep();
        vehicleLogSwitch = strategy.getVehicleLogSwitch();
        vehicleLogLevel = strategy.getVehicleLogLevel();
    }

    public final boolean isBaseCollectEnabled() {
        return baseCollectSwitch == AnalyticsConstants.SWITCH_ON;
    }

    public final boolean isVehicleStatusCollectEnabled() {
        return vehicleStatusCollectSwitch == AnalyticsConstants.SWITCH_ON;
    }

    public final boolean isVehicleLogEnabled() {
        return vehicleLogSwitch == AnalyticsConstants.SWITCH_ON;
    }

    public final int getVehicleLogLevel() {
        return vehicleLogLevel;
    }

    public final int getVehicleStatusCollectStep() {
        return vehicleStatusCollectStep;
    }

    /**
     * The holder class is loaded only on the first getInstance call, which creates the single
     * instance lazily.
     */
    static final class InstanceHolder {
        static AnalyticsManager INSTANCE = new AnalyticsManager();
    }
}
