package com.quariria.key.components.dependence.analytics.constant;

/**
 * Collection switch values and the analytics URLs used until a strategy names others.
 */
public final class AnalyticsConstants {
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    public static final String DEFAULT_UPLOAD_URL = "https://analytics.example/collect";
    public static final String DEFAULT_VEHICLE_STATUS_URL = "https://analytics.example/vehicle-status";
    public static final String DEFAULT_CONFIG_URL = "https://analytics.example/strategy";

    private AnalyticsConstants() {
    }
}
