package com.quariria.ares;

import android.content.Context;

import com.quariria.ares.config.AresConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's analytics library (an analytics upload service, not rebuilt): keeps
 * its settings, the user's identity, the SDK's extra parameters and the events in memory, and
 * uploads nothing.
 */
public final class AnalyticsOps {
    private static AresConfiguration configuration;
    private static String telephone;
    private static String userId;
    private static String vckVersion;
    private static final Map<String, String> sdkExtParams = new HashMap<>();
    private static final List<Object[]> events = new ArrayList<>();

    private AnalyticsOps() {
    }

    public static synchronized void init(Context context, AresConfiguration aresConfiguration) {
        configuration = aresConfiguration;
    }

    public static synchronized void setTelephone(String value) {
        telephone = value;
    }

    public static synchronized void setUserId(String value) {
        userId = value;
    }

    public static synchronized void setVckVersion(String value) {
        vckVersion = value;
    }

    public static synchronized void addSdkExtParam(String key, String value) {
        sdkExtParams.put(key, value);
    }

    public static synchronized void addAllSdkExtParam(Map<String, String> params) {
        sdkExtParams.putAll(params);
    }

    public static synchronized void addExecuteEvent(int eventId, AnalyticsValue value) {
        events.add(new Object[]{eventId, value});
    }

    public static synchronized void addVehicleStatusEvent(String eventId, AnalyticsValue value) {
        events.add(new Object[]{eventId, value});
    }

    /**
     * Collects SDK extra parameters to hand over at once.
     */
    public static class Builder {
        private final Map<String, String> params = new HashMap<>();

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> getAll() {
            return params;
        }
    }
}
