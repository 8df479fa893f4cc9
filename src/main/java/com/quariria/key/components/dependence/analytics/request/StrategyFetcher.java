/*
 * Posts the app id as the strategy request and answers the callback with a non-null StrategyBean
 * on each path that returns normally: the parsed clear JSON on success, or an empty bean when the
 * body is missing, parses to null, or the request fails.
 */
package com.quariria.key.components.dependence.analytics.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.components.implementation.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the key gateway for the analytics strategy of an app. When none comes, the defaults are
 * handed on, so analytics starts either way.
 */
public final class StrategyFetcher {

    public interface Callback {
        void onFetched(@NonNull StrategyBean strategy);
    }

    public void fetch(String appId, final Callback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("appId", appId);
        RequestCenter.requestStrategy(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                // Requires the listener to receive a SimpleResponse; a null clear JSON skips
                // parsing, and JSON that Gson maps to null, such as the literal null, also falls
                // back to an empty bean.
                String clearJson = ((SimpleResponse) response).getClearJson();
                StrategyBean strategy = clearJson == null ? null : new Gson().fromJson(clearJson, StrategyBean.class);
                callback.onFetched(strategy == null ? new StrategyBean() : strategy);
            }

            @Override
            public void onFailure(OkHttpException exception) {
                // The failure is only logged at debug level, so the caller cannot tell it from an
                // empty strategy.
                LogUtils.d("StrategyFetcher", "no strategy: " + exception);
                callback.onFetched(new StrategyBean());
            }
        });
    }
}
