/*
 * Finishes init from the online token request. On failure it clears the initializing flag and
 * reports the HTTP error. On success it marks init done, reports to the caller and to analytics,
 * and stamps the auth time. offlineListener creates it when the cached authorization is missing or
 * older than 30 days.
 */
package com.quariria.key.business;

import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.dependence.analytics.AnalyticsManager;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.exception.QuaririaException;

final class OnlineTokenListener implements DisposeDataListener {
    private InitBusiness business;
    private QuaririaInitConfiguration configuration;

    OnlineTokenListener(InitBusiness business, QuaririaInitConfiguration configuration) {
        this.business = business;
        this.configuration = configuration;
    }

    @Override
    public void onFailure(OkHttpException httpException) {
        LogUtils.d(InitBusiness.class, "在线获取SDK Token失败," + httpException.toString());
        // A known description for the error code replaces the server message; when the lookup is
        // empty, the HTTP exception's own message is kept.
        String msg = QuaririaErrorCode.getErrorCodeDes(httpException.getErrorCode());
        ContextCache.getInstance().setInitializing(false);
        if (business.callback != null) {
            business.callback.onError(new QuaririaException(httpException.getErrorCode(),
                    TextUtils.isEmpty(msg) ? httpException.getErrorMessage() : msg));
        }
    }

    @Override
    public void onSuccess(Object responseObj) {
        LogUtils.d(InitBusiness.class, "在线获取SDK Token成功");
        AnalyticsManager.getInstance().fetchStrategy(InitBusiness.getContext(),
                configuration.getAppId(), AuthCache.getInstance().getDeviceId());
        // The flags change before the callback, so a caller that checks isInitialized inside
        // onSuccess sees true.
        ContextCache.getInstance().setInitializing(false);
        ContextCache.getInstance().setInited(true);
        if (business.callback != null) {
            business.callback.onSuccess();

        }

        //SDK初始化成功
        AnalyticsReporter.getInstance().report("001012001", new AnalyticsValue()
                .put("user_id", business.configuration.getUserId())
                .put("state", 1)
                .put("error_code", "")
        );
        //缓存鉴证成功时间
        AuthCache.getInstance().store(InitBusiness.getContext()).setAuthTime(System.currentTimeMillis()).onSave(InitBusiness.getContext());
    }
}
