package com.welvofen.cn;

import android.provider.Settings;

import com.quariria.key.global.InitProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;

import standin.keystore.AndroidKeyStoreStandIn;

/**
 * The app's application under Robolectric, with the crash reporter's and the analytics SDK's
 * uploads kept on this machine, and the phone's key store and device id (ANDROID_ID, which the
 * login SDK reads from the System table too), which the JVM host lacks, in place.
 * Android creates the manifest's content providers at process start, before the application's
 * onCreate; Robolectric creates them on first use, so the key SDK's provider is set up here.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        AndroidKeyStoreStandIn.install();
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Robolectric.setupContentProvider(InitProvider.class, "com.example.welvofen.quaririainit");
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        super.onCreate();
        SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
    }
}
