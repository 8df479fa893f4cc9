/*
 * Drives SDK initialization as a singleton and holds the callback and configuration that the
 * helper tasks in this package read and write. init hands the work to an InitCheckTask thread,
 * which validates and saves the configuration and then posts InitFinishTask. That task starts
 * DKTAHelper with offlineListener. The listener either accepts a cached authorization younger than
 * 30 days and refreshes it in the background, or requests a token online through
 * OnlineTokenListener. Progress is kept in ContextCache as initializing and inited flags; the
 * failure paths in validateConfig, offlineListener and OnlineTokenListener clear the initializing
 * flag so init can be called again.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.analytics.reporter.AnalyticsReporter;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.TokenRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.cache.AuthCache;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.compat.stone.business.check.security.SecurityInitChecker;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.h.callback.ResultCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.global.InitProvider;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.StringUtils;

import java.util.HashMap;

public class InitBusiness {
    private static final InitBusiness instance = new InitBusiness();

    private InitBusiness() {
    }

    public static InitBusiness getInstance() {
        return instance;
    }

    /**
     * Set by init on every call, even when init returns at once. The listener and tasks report
     * through it, so a later init call replaces the callback that an earlier, still-running init
     * will report to.
     */
    QuaririaCallback callback;
    /**
     * Stays null until InitCheckTask finishes its main-thread step. offlineListener,
     * AuthRefreshTask and OnlineTokenListener read it, so they can only run after that point.
     */
    QuaririaInitConfiguration configuration;

    /**
     * Prefers the context saved in ContextCache and falls back to the provider's application
     * context when the cache holds null.
     */
    public static Context getContext() {
        return ContextCache.getInstance().getContext() == null
                ?
                InitProvider.getAppContext()
                :
                ContextCache.getInstance().getContext();
    }

    public static boolean isInitialized() {
        return ContextCache.getInstance().isInited();
    }


    /**
     * Maps the inited flag to 0 when it is set and to 1 otherwise; an init that is still in
     * progress also gives 1.
     */
    public static int getInitStatus() {
        if (isInitialized()) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Returns 0 when fully initialized, 1 when only DKTAHelper reports itself initialized for this
     * context, and 3 otherwise; 2 is never returned.
     */
    public static int checkInitState(Context context) {
        if (isInitialized()) {
            return 0;
        }
        if (DKTAHelper.getInstance().isInitialized(context)) {
            return 1;
        }
        return 3;
    }

    /**
     * Clears only the inited flag. The initializing flag and the cached authorization are left as
     * they are, so the next init runs the full check again.
     */
    public static void resetInitState() {
        ContextCache.getInstance().setInited(false);
    }

    /**
     * Answers at once through the callback when init is already done (success) or while another
     * init is running (error 3001). Otherwise the rest runs on a new thread, so the callback fires
     * later and possibly not on the caller's thread.
     */
    public void init(Context context,
                     QuaririaInitConfiguration initConfiguration, final QuaririaCallback initCallback) {
        LogUtils.i("InitBusiness", "enter sdk init");
        callback = initCallback;
        LogUtils.d(InitBusiness.class, "init() start...,sdkVersionName:3.0.0,sdkVersionCode:23");
        if (ContextCache.getInstance().isInited()) {
            callback.onSuccess();
            return;
        }

        if (ContextCache.getInstance().isInitializing()) {
            callback.onError(new QuaririaException(3001));
            LogUtils.i(InitBusiness.class, "初始化进行中，请勿重复调用");
            return;
        }
        new Thread(new InitCheckTask(this, context, initConfiguration)).start();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: BLE support (6001), then mobile,
     * user id, app id and base URL (all 3000), then the security checker's own exception. Each
     * failure clears the initializing flag and reports to the callback if one is set. The method
     * returns true only when every check passes.
     */
    boolean validateConfig(Context context, QuaririaInitConfiguration initConfiguration) {
        boolean emptyMobileEnable = false;
        //检查操作系统是否支持
        if (!BleTool.isBleSDKSupport()) {
            LogUtils.d(InitBusiness.class, "OS SDK版本不支持");
            QuaririaException quaririaException = new QuaririaException(6001);
            ContextCache.getInstance().setInitializing(false);
            if (callback != null) {
                callback.onError(quaririaException);
            }
            return false;
        }
        //检查配置参数
        if (initConfiguration.getExtraFeatureList() != null
                && initConfiguration.getExtraFeatureList().containsKey("com.quariria.extra.config")) {
            // The extra config is read as a raw HashMap. The support_empty_mobile entry must hold
            // a Boolean, because it is cast and unboxed directly.
            HashMap supportSwitchCfg = (HashMap) initConfiguration.getExtraFeatureList().get("com.quariria.extra.config");
            if (supportSwitchCfg != null && supportSwitchCfg.containsKey("com.quariria.extra.support_empty_mobile")) {
                emptyMobileEnable = (Boolean) supportSwitchCfg.get("com.quariria.extra.support_empty_mobile");
            }
        }
        // With the switch on, a mobile that is empty or shorter than 11 characters is replaced by
        // the user id. For example, mobile "123" with user id "user00000001" gives a 12-character
        // mobile that passes the next check; a user id shorter than 11 characters still fails
        // there.
        if (emptyMobileEnable && (TextUtils.isEmpty(initConfiguration.getMobile()) || initConfiguration.getMobile().length() < 11)) {
            initConfiguration.resetMobile(initConfiguration.getUserId());
        }
        if (TextUtils.isEmpty(initConfiguration.getMobile()) || initConfiguration.getMobile().length() < 11) {
            LogUtils.d(InitBusiness.class, "非法的mobileNo");
            QuaririaException quaririaException = new QuaririaException(3000);
            ContextCache.getInstance().setInitializing(false);
            if (callback != null) {
                callback.onError(quaririaException);
            }
            return false;
        }
        if (StringUtils.isEmpty(initConfiguration.getUserId())) {
            LogUtils.d(InitBusiness.class, "空user id");
            QuaririaException quaririaException = new QuaririaException(3000);
            ContextCache.getInstance().setInitializing(false);
            if (callback != null) {
                callback.onError(quaririaException);
            }
            return false;
        }

        if (StringUtils.isEmpty(initConfiguration.getAppId())) {
            LogUtils.d(InitBusiness.class, "空appId");
            QuaririaException quaririaException = new QuaririaException(3000);
            ContextCache.getInstance().setInitializing(false);
            if (callback != null) {
                callback.onError(quaririaException);
            }
            return false;
        }

        if (StringUtils.isEmpty(initConfiguration.getBaseUrl())) {
            LogUtils.d(InitBusiness.class, "base url is empty");
            QuaririaException quaririaException = new QuaririaException(3000);
            ContextCache.getInstance().setInitializing(false);
            if (callback != null) {
                callback.onError(quaririaException);
            }
            return false;
        }
        // Runs last, after all configuration fields pass; a non-null result is the error reported
        // to the callback.
        QuaririaException result = new SecurityInitChecker().getChecker().check(context);
        if (result != null) {
            ContextCache.getInstance().setInitializing(false);
            if (callback != null) {
                callback.onError(result);
            }
            return false;
        }


        return true;
    }

    /**
     * Combines the configuration's user id and mobile with the serial, id and token held by
     * DKTAHelper, so it is meant to be called after DKTAHelper has been initialized. App info
     * comes from the cached context, not from getContext().
     */
    static TokenRequest buildTokenRequest(QuaririaInitConfiguration initConfiguration) {
        String userId = initConfiguration.getUserId();
        String mobile = initConfiguration.getMobile();
        String sdkSerial = DKTAHelper.getInstance().getSdkSerial();
        String sdkId = DKTAHelper.getInstance().getSdkId();
        String sdkToken = DKTAHelper.getInstance().getSdkToken();
        return new TokenRequest(userId,
                mobile,
                sdkToken,
                sdkSerial,
                sdkId,
                AppInfoHelper.getAppInfo(ContextCache.getInstance().getContext()));
    }


    /**
     * Receives the outcome of DKTAHelper's init. On success it chooses between offline and online
     * authorization; on error it maps the helper's code to the error the caller sees.
     */
    final ResultCallback offlineListener = new ResultCallback() {
        @Override
        public void onSuccess() {
            LogUtils.d(InitBusiness.class, "enter offline verify cache authorization");
            long authTime = AuthCache.getInstance().store(InitBusiness.getContext()).getAuthTime();
            // Result is 1 (go online) when no authorization is cached or it is older than 30 days,
            // and 0 otherwise. The window is 30*24*3600*1000L = 2,592,000,000 ms; the trailing L
            // makes the product a long, because the value exceeds the int range. For example,
            // authTime 0 always gives 1.
            int result = StringUtils.isEmpty(AuthCache.getInstance().store(InitBusiness.getContext()).getAuthorization()) ? 1
                    : System.currentTimeMillis() - authTime > 30 * 24 * 3600 * 1000L ? 1 : 0;
            LogUtils.i("InitBusiness", "offline verify result is " + result);
            // Init is reported successful before the refresh runs; AuthRefreshTask only updates
            // the cache, and its failure does not change this outcome.
            if (result == 0) {
                ContextCache.getInstance().setInitializing(false);
                ContextCache.getInstance().setInited(true);
                if (callback != null) {
                    callback.onSuccess();
                }

                //SDK初始化成功
                AnalyticsReporter.getInstance().report("001012001", new AnalyticsValue()
                        .put("user_id", configuration.getUserId())
                        .put("state", 1)
                        .put("error_code", "")
                );
                //后台更新authorization
                new Thread(new AuthRefreshTask(InitBusiness.this)).start();
            } else {
                // Online path: OnlineTokenListener reports init success or failure later.
                RequestCenter.requestTokenData(buildTokenRequest(configuration), new OnlineTokenListener(InitBusiness.this, configuration));
            }
        }

        @Override
        public void onError(int err) {
            LogUtils.d(InitBusiness.class, "init() installTA() onFailure() errorCode:" + err);
            // Code 1006 is passed through unchanged, 1900 becomes 9899 and any other code becomes
            // 1000; each case first clears the initializing flag.
            switch (err) {
                case 1006:
                    ContextCache.getInstance().setInitializing(false);
                    if (callback != null) {
                        callback.onError(new QuaririaException(err));
                    }
                    break;
                case 1900:
                    ContextCache.getInstance().setInitializing(false);
                    if (callback != null) {
                        callback.onError(new QuaririaException(9899));
                    }
                    break;
                default:
                    ContextCache.getInstance().setInitializing(false);
                    if (callback != null) {
                        callback.onError(new QuaririaException(1000));
                    }
                    break;
            }
        }
    };



    /*
     * 根据实际授权使用的authorization保存
     **/
    public static void saveAuthorization(String authorization) {
        // Null or empty values are ignored, so this call never blanks a stored authorization. It
        // uses the app context from InitProvider, not getContext().
        if (authorization != null && authorization.length() > 0) {
            AuthCache.getInstance().store(InitProvider.getAppContext()).setAuthorization(authorization)
                    .onSave(InitProvider.getAppContext());
        }
    }
}
