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
 * Android's runtime, too, sets its crash handler before the app, and the crash reporter hands
 * each crash on to it; here it prints the crash as the JVM does, where the reporter alone would
 * end the whole test JVM for a crash on a thread that an earlier test left running.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
        AndroidKeyStoreStandIn.install();
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Robolectric.setupContentProvider(InitProvider.class, "com.example.welvofen.quaririainit");
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        super.onCreate();
        SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
    }
}
