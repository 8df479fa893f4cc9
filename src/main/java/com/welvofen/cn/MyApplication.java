/*
 * Starts process-wide services and tracks whether any activity is visible. onCreate stores the
 * instance and initialises push, crash reporting, the other SDKs and analytics. Lifecycle
 * callbacks count started activities: a rise from zero sets isForeground and posts a
 * ChildHomeRershBean event, and a return to zero clears it. A static block sets the default
 * refresh header and footer.
 */
package com.welvofen.cn;

import android.app.Activity;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.bean.ChildHomeRershBean;
import com.quariria.base.App;
import com.quariria.base.common.TApplication;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.config.log.QuaririaLogListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;
import com.selrivo.gtmc.sdk.utils.GtmcUtils;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends TApplication {
    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        JPushInterface.init(this);

        // The callbacks field is set during construction, before onCreate, so it is non-null here
        // even though it is declared further down.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        GtmcUtils.init(this);//初始化SDK

        MultiDex.install(this);

        App.initBuildType("release");
        // logProxy is also set during construction, so the key manager gets a live listener.
        QuaririaSecureKeyManager.setLogListener(logProxy);
        QuaririaSecureKeyManager.enableLog(false);

        JPushInterface.setDebugMode(false);

        SAConfigOptions mSensorOption = new SAConfigOptions("https://sa.carapp.example:1443/sa?project=production");
        mSensorOption.setAutoTrackEventType(15)
                .enableLog(true);
        SensorsDataAPI.startWithConfigOptions(this, mSensorOption);
    }

    /**
     * Written only by the callbacks below, which the platform calls on the main thread.
     */
    public boolean isForeground = false;
    /**
     * Activities between onStart and onStop: start A then B gives 2, stopping A leaves 1 and the
     * app stays foreground, stopping B reaches 0.
     */
    private int activityAount = 0;

    ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the change from 0 to 1 counts as entering the foreground, so the event is
            // posted once per return, not once per activity.
            if (activityAount == 0) {
                Log.e("进入前台", "进入前台");
                isForeground = true;
                EventBus.getDefault().post(new ChildHomeRershBean());
            }
            activityAount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrementing before the test makes the last stop the one that sees zero.
            activityAount--;
            if (activityAount == 0) {
                Log.e("回到后台", "回到后台");
                isForeground = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static MyApplication getInstance() {
        return mInstance;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Registered from the static block when the class loads, before any onCreate runs.
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }

    /**
     * Forwards each log level to the xlog method of the same level, with tag and message
     * unchanged.
     */
    private QuaririaLogListener logProxy = new QuaririaLogListener() {
        @Override
        public void i(String tag, String msg) {
            com.tencent.mars.xlog.Log.i(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            com.tencent.mars.xlog.Log.d(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            com.tencent.mars.xlog.Log.w(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            com.tencent.mars.xlog.Log.v(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            com.tencent.mars.xlog.Log.e(tag, msg);
        }

        @Override
        public void f(String tag, String msg) {
            com.tencent.mars.xlog.Log.f(tag, msg);
        }
    };
}
