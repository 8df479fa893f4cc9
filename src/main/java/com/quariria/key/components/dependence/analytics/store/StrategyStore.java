package com.quariria.key.components.dependence.analytics.store;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.tools.SPHelper;

/**
 * Keeps the last fetched analytics strategy in the SDK's preferences, so that the next start
 * applies it before a new one is fetched. With none stored, load hands on an empty strategy.
 */
public final class StrategyStore {
    private static final String KEY = "analytics_strategy";
    private static final StrategyStore INSTANCE = new StrategyStore();
    private Context context;
    private StrategyBean strategy;

    public interface StrategyListener {
        void onStrategy(@NonNull StrategyBean strategy);
    }

    public static StrategyStore getInstance() {
        return INSTANCE;
    }

    public StrategyStore with(Context context) {
        this.context = context;
        return this;
    }

    public void load(StrategyListener listener) {
        StrategyBean stored = new Gson().fromJson(SPHelper.getIns(context).getValue(KEY, ""), StrategyBean.class);
        listener.onStrategy(stored == null ? new StrategyBean() : stored);
    }

    public StrategyStore put(StrategyBean strategy) {
        this.strategy = strategy;
        return this;
    }

    public void onSave(Context context) {
        SPHelper.getIns(context).setValue(KEY, new Gson().toJson(strategy));
    }
}
