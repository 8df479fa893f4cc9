package com.quariria.key.business.core;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.tools.SPHelper;

/**
 * How many more times a shared key may open its car while the gateway cannot confirm it. Each
 * offline connection uses one; a confirmation by the gateway gives the configured number again.
 * Kept per VIN in the SDK's preferences; a VIN never counted has the configured number.
 */
public final class OfflineUsageCache {
    private static final String KEY = "QUARIRIA_OFFLINE_USAGE_";
    private final String vin;
    private int times;

    private OfflineUsageCache(String vin) {
        this.vin = vin;
        String stored = SPHelper.getIns(InitBusiness.getContext()).getValue(KEY + vin, "");
        this.times = stored.isEmpty() ? SDKConfigManager.getOfflineUsageTime() : Integer.parseInt(stored);
    }

    public static OfflineUsageCache forVin(String vin) {
        return new OfflineUsageCache(vin);
    }

    public static OfflineUsageCache of(String vin) {
        return forVin(vin);
    }

    public int getTimes() {
        return times;
    }

    public int getRemainingTimes() {
        return times;
    }

    public OfflineUsageCache setTimes(int times) {
        this.times = times;
        return this;
    }

    public OfflineUsageCache setRemainingTimes(int times) {
        return setTimes(times);
    }

    public OfflineUsageCache setOfflineUsageTime(int times) {
        return setTimes(times);
    }

    public void save() {
        SPHelper.getIns(InitBusiness.getContext()).setValue(KEY + vin, String.valueOf(times));
    }

    /**
     * An offline connection uses one.
     */
    public void startSession() {
        setTimes(Math.max(0, times - 1)).save();
    }

    /**
     * The gateway confirmed the key.
     */
    public void endSession() {
        setTimes(SDKConfigManager.getOfflineUsageTime()).save();
    }
}
