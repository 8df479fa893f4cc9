/*
 * Refreshes the stored authorization in the background after an offline check has already let init
 * succeed. run sends a token request built from the shared InitBusiness configuration. A failure
 * is only logged. A success fetches the analytics strategy and stamps the auth time in AuthCache,
 * which restarts the 30-day window that the offline check measures.
 */
package com.quariria.key.business;

import com.quariria.key.cache.AuthCache;
import com.quariria.key.components.dependence.analytics.AnalyticsManager;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.log.LogUtils;

final class AuthRefreshTask implements Runnable {
    final InitBusiness business;

    AuthRefreshTask(InitBusiness business) {
        this.business = business;
    }

    @Override
    public void run() {
        // The configuration is read when run executes, so it must be set before the thread starts;
        // InitCheckTask sets it before it posts InitFinishTask.
        RequestCenter.requestTokenData(InitBusiness.buildTokenRequest(business.configuration), new DisposeDataListener() {
            @Override
            public void onFailure(OkHttpException httpException) {
                StringBuilder message = new StringBuilder();
                message.append("后台更新authorization失败 ")
                        .append(httpException.toString());
                LogUtils.d(InitBusiness.class, message.toString());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LogUtils.d(InitBusiness.class, "后台更新authorization成功");
                AnalyticsManager.getInstance().fetchStrategy(InitBusiness.getContext(),
                        business.configuration.getAppId(), AuthCache.getInstance().getDeviceId());
                // Saving the current time here keeps the cached authorization valid for the next
                // offline check.
                AuthCache.getInstance().store(InitBusiness.getContext()).
                        setAuthTime(System.currentTimeMillis()).onSave(InitBusiness.getContext());
            }
        });
    }
}
