/*
 * Runs the first stage of init off the main thread. It loads a runtime checker class through
 * ClassTable by reflection, calls its check with the context, and stops with error 1000 on any
 * non-zero result. On a zero result it posts to the main thread. There the configuration is
 * validated, the config JSON is loaded, the initializing flag is raised and the configuration is
 * saved into ContextCache, SPHelper and AuthCache. Finally it stores the configuration on the
 * InitBusiness and posts InitFinishTask to continue init.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.shield.runtime.core.loader.ClassTable;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.compat.stone.business.manager.StoneBusinessManager;
import com.quariria.key.components.dependence.analytics.AnalyticsManager;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.ConfigJsonManager;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.QuaririaVersionInfo;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.sdk.SDKInfo;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.AssetReader;
import com.quariria.key.util.QuaririaDeviceUtils;

final class InitCheckTask implements Runnable {
    final Context context;
    final QuaririaInitConfiguration configuration;
    final InitBusiness business;

    InitCheckTask(InitBusiness business, Context context, QuaririaInitConfiguration initConfiguration) {
        this.business = business;
        this.context = context;
        this.configuration = initConfiguration;
    }

    @Override
    public void run() {
        try {
            //通过反射加载运行时检查类并执行检查
            Object checker;
            try {
                // The class is resolved through ClassTable and created with its no-arg
                // constructor. Any reflection failure is unwrapped to its cause, so the checker's
                // own exception, not the reflection wrapper, reaches the outer catch.
                checker = ((Class) ClassTable.resolveClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 478,
                        26 - (ViewConfiguration.getTouchSlop() >> 8))).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int cr;
            try {
                // The check method is looked up on a class resolved the same way and invoked on
                // the checker with the context. Its Integer result is unboxed into cr, where 0
                // means pass.
                cr = (Integer) ((Class) ClassTable.resolveClass((char) View.MeasureSpec.getSize(0),
                        478 - View.MeasureSpec.getSize(0), 26 - View.MeasureSpec.getSize(0)))
                        .getMethod("O00000o0", Context.class).invoke(checker, context);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Reports 1000 directly to the callback on this worker thread. The initializing flag
            // is not touched here because it has not been raised yet.
            if (cr != 0) {
                LogUtils.i(this, "runtime check result is " + cr);
                business.callback.onError(new QuaririaException(1000));
                return;
            }

            // The remaining steps run on the main thread after run has returned, so validation
            // failures are also reported from there.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!business.validateConfig(context, configuration)) {
                        return;
                    }
                    // The load result is only logged; init continues whether or not the asset
                    // config loaded.
                    boolean loadJson = ConfigJsonManager.loadConfigJson(AssetReader.read(context, "sdkConfig.json"));
                    LogUtils.d("InitBusiness", "加载configJson结果" + loadJson);
                    ConfigJsonManager.updateConfig("");
                    // Raised only after validation passes, so a rejected configuration never
                    // leaves the flag set; inited is cleared for the new attempt.
                    ContextCache.getInstance().setInitializing(true);
                    ContextCache.getInstance().setInited(false);

                    StoneBusinessManager.getInstance().init(context);

                    String baseUrl = configuration.getBaseUrl();

                    String path = configuration.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        QuaririaSdkConfig.setSdkServerPath(path);
                    }
                    ContextCache.getInstance().setBaseUrl(baseUrl);
                    ContextCache.getInstance().setExtraFeatureList(configuration.getExtraFeatureList());

                    String mobile = configuration.getMobile();
                    String companyId = configuration.getCompanyId();
                    String userId = configuration.getUserId();
                    String appToken = configuration.getAppToken();
                    String session = configuration.getSession();
                    String appid = configuration.getAppId();
                    String deviceId = configuration.getDeviceId();
                    // A device id from the configuration takes priority; otherwise one is derived
                    // from the device.
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = QuaririaDeviceUtils.getDeviceId(context);
                    }

                    // Compared before the store call below overwrites these fields. Any change
                    // drops the cached authorization and resets authTime to 0, and an authTime of
                    // 0 fails the 30-day check in offlineListener. mobile, userId, appid and
                    // baseUrl are dereferenced here, so they must be non-null.
                    if (!mobile.equals(AuthCache.getInstance().getMobile())
                            || !userId.equals(AuthCache.getInstance().getUserId())
                            || !appid.equals(AuthCache.getInstance().getAppId())
                            || !baseUrl.equals(AuthCache.getInstance().getBaseUrl())) {
                        LogUtils.i(business, "mobile or userId changed, now delete authorization");
                        AuthCache.getInstance().updateAuthorization("");
                        AuthCache.getInstance().setAuthTime(0L);
                    }


                    SPHelper.getIns(context).setUserId(userId);

                    // The app token supplied by the caller becomes the cached authorization that
                    // offlineListener later checks for emptiness.
                    AuthCache.getInstance().store(context)
                            .setUserId(userId)
                            .setCompanyId(companyId)
                            .setBaseUrl(baseUrl)
                            .setMobile(configuration.getMobile())
                            .setAuthorization(appToken)
                            .setAppId(appid)
                            .setDeviceId(deviceId)
                            .setSession(session)
                            .onSave(context);

                    AnalyticsManager.getInstance().init(InitBusiness.getContext(),
                            configuration, AuthCache.getInstance().getDeviceId());
                    StringBuilder message = new StringBuilder();
                    message.append("init() end... \n");
                    // The detail reads the app's package through hidden strings, which are blank
                    // in this code, so it can fail; it is only logged, and init goes on without it.
                    try {
                        message.append(SDKInfo.getDetail(context));
                    } catch (RuntimeException e) {
                        LogUtils.e(InitBusiness.class, "no SDK detail: " + e);
                    }
                    LogUtils.d(InitBusiness.class, message.toString());

                    // Must be set before InitFinishTask runs, because that task and the listeners
                    // it leads to read business.configuration. Posting keeps this order because
                    // this code already runs on the main thread.
                    business.configuration = configuration;
                    MainHandler.getInstance().post(new InitFinishTask(business));
                    QuaririaVersionInfo.getInstance().setServerVersion();
                }
            });
        } catch (Throwable thrown) {
            // Rethrows any checked or unchecked Throwable unchanged, so a reflection or checker
            // failure ends the worker thread as an uncaught exception and no callback is made.
            throw rethrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
     * checked Throwable without declaring it. The return type exists only so callers can write
     * throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
