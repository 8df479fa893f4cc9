package com.quariria.key.cache;

import android.content.Context;

import com.quariria.key.global.InitProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's process-wide state: the application context, whether init ran or runs, the gateway's
 * base URL and the host's extra features.
 */
public class ContextCache {
    private static final ContextCache INSTANCE = new ContextCache();
    private Context context;
    private volatile boolean inited;
    private volatile boolean initializing;
    private String baseUrl;
    private Map<String, HashMap<String, Object>> extraFeatureList = new HashMap<>();

    public static ContextCache getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the application context from the SDK's provider when none is kept yet.
     */
    public static void prepare() {
        if (INSTANCE.context == null) {
            INSTANCE.context = InitProvider.getAppContext();
        }
    }

    public static void init() {
        prepare();
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The host's extra features from init, keyed by feature group; empty when none were given.
     */
    public Map<String, HashMap<String, Object>> getExtras() {
        return extraFeatureList;
    }

    public void setExtraFeatureList(Map<String, HashMap<String, Object>> extraFeatureList) {
        this.extraFeatureList = extraFeatureList == null
                ? new HashMap<String, HashMap<String, Object>>() : extraFeatureList;
    }
}
