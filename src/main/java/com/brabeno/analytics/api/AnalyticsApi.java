/*
 * Wraps the Sensors Analytics SDK behind static methods that check their input, turn properties
 * into a JSONObject and forward the call to the shared SensorsDataAPI instance. init must run
 * first: it stores the Context in mContext, which each later call passes to sharedInstance, and
 * starts the SDK with the server and remote-config URLs. Every method after init catches and
 * prints any exception instead of throwing, so an SDK failure or bad input loses the event without
 * the caller knowing. trackInstallEvent reads its channel value from the app's manifest meta-data.
 */
package com.brabeno.analytics.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brabeno.analytics.api.entity.SenSorsTrackParam;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI.DebugMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计sdk 封装类
 *
 */
public class AnalyticsApi {

    /**
     * Set only by init and read by every other method; until init succeeds it stays null.
     */
    private static Context mContext;

    public static void init(Context context, String serverUrl, String configUrl, boolean isDebug) {

        // Any missing argument returns before mContext is set or the SDK is started, so later
        // calls run with a null context.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }
        mContext = context;
        // SDK logging follows the caller's isDebug flag.
        SensorsDataAPI.startWithConfigOptions(context,
                new SAConfigOptions(serverUrl).setRemoteConfigUrl(configUrl).enableLog(isDebug));
    }

    /**
     * Takes its properties as a JSON object string, the form Bury.track produces from its
     * Gson-serialized map; an empty name or empty JSON drops the event.
     */
    public static void track(String eventName, String json) {

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            // A string that is not a JSON object throws JSONException here, which is caught below,
            // so nothing is sent.
            JSONObject properties = new JSONObject(json);
            SensorsDataAPI.sharedInstance(mContext).track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each key and its value from the parameter object into a JSONObject, then tracks the
     * event with those properties.
     */
    public static void track(String eventName, SenSorsTrackParam mSenSorsTrackParam) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (mSenSorsTrackParam == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        Iterator<String> iterator = mSenSorsTrackParam.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // An empty key returns from the whole method rather than skipping one entry, so no
            // event is sent even for keys already copied.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            try {
                properties.put(key, mSenSorsTrackParam.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            SensorsDataAPI.sharedInstance(mContext).track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 只统计事件，不带参数
     * @param eventName 事件名
     */
    public static void track(String eventName) {

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        try {
            SensorsDataAPI.sharedInstance(mContext).track(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SDK's anonymous id, or the empty string if the SDK call throws.
     */
    public static String getAnalyticsId() {
        String anonymousId = "";
        try {
            anonymousId = SensorsDataAPI.sharedInstance(mContext).getAnonymousId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return anonymousId;
    }

    /**
     * 登录账号
     *
     * @param uid 用户id
     */
    public static void login(String uid) {
        try {
            SensorsDataAPI.sharedInstance(mContext).login(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出账号
     */
    public static void loginout() {
        try {
            SensorsDataAPI.sharedInstance(mContext).logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启自动采集，并采集 Fragment 页面浏览
     */
    public static void enableAutoTrack() {
        //设置需要追踪的事件(APP_START/APP_END/APP_VIEW_SCREEN)
        List<AutoTrackEventType> eventTypeList = new ArrayList<>();
        // Only app start, app end and screen views are auto-tracked; other automatic event types
        // stay off.
        eventTypeList.add(AutoTrackEventType.APP_START);
        eventTypeList.add(AutoTrackEventType.APP_END);
        eventTypeList.add(AutoTrackEventType.APP_VIEW_SCREEN);
        try {
            SensorsDataAPI.sharedInstance(mContext).enableAutoTrack(eventTypeList);
            // The no-argument sharedInstance depends on the instance already started by init and
            // fetched on the line above.
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 累计时长开始，与 trackTimeEnd 配合使用
     * @param eventName 事件名
     */
    public static void trackTimeBegin(String eventName) {

        try {
            // The same name must later go to trackTimeEnd to close this timer.
            SensorsDataAPI.sharedInstance(mContext).trackTimerStart(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 主要用于结束时长事件的追踪。
     * eventName :事件名称，与 trackTimeBegin 方法传入的事件名称一致。
     * map :跟该事件相关，自定义的属性。
     *
     * @param eventName 事件名
     * @param map 事件属性
     */
    public static void trackTimeEnd(String eventName, Map<String, String> map) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (map == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // As in the param-object overload, an empty key ends the method and the timed event is
            // never closed.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            try {
                properties.put(key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // The SDK ends the timer begun by trackTimeBegin under this name and sends the event
            // with the copied properties.
            SensorsDataAPI.sharedInstance(mContext).trackTimerEnd(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 立即发送缓存中的所有日志
     */
    public static void flush() {
        try {
            SensorsDataAPI.sharedInstance(mContext).flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5 打通
     *
     * @param webView WebView实例
     * @param flag 传给 SDK 的开关
     */
    public static void showUpWebView(WebView webView, boolean flag) {

        try {
            SensorsDataAPI.sharedInstance(mContext).showUpWebView(webView, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活日志
     */

    public static void trackInstallEvent() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the manifest has no meta-data block, metaData is null and the resulting exception
            // is caught, so no install event is sent.
            String msg = appInfo.metaData.getString("YOUR_DOWNLOAD_CHANNEL");
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", msg);
            SensorsDataAPI.sharedInstance(mContext).trackInstallation("AppInstall",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 手工埋点
     * APP 端浏览页面
     */
    public static void trackScreenView(String title, String screenName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title).put("$screen_name", screenName);
            // The first argument is passed as null; title and screen name go as the $title and
            // $screen_name properties.
            SensorsDataAPI.sharedInstance(mContext).trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
