package com.welvofen.cn;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app's application under Robolectric, with the crash reporter's and the analytics SDK's
 * uploads kept on this machine.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        super.onCreate();
        SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
    }
}
