/*
 * Application entry point that loads the native logging libraries, stores itself in App.context
 * and opens an Xlog file appender whose folders are named after the current process. The process
 * name is found by matching this process's pid against the running app processes, so each process
 * of the app writes into its own folder. Logging setup is skipped when no name is found.
 */
package com.quariria.base.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.quariria.base.App;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.util.List;

public class TApplication extends MultiDexApplication {

    /**
     * Resolved once when the class loads.
     */
    public static String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    static {
        // The shared C++ runtime is loaded before marsxlog, which depends on it.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.context = this;
        initXlog(getProcessName(this));

    }

    private void initXlog(String processName) {

        if (TextUtils.isEmpty(processName))
            return;
        // For process name "main", logs go to SDCARD + "/main/xlog" and the cache to SDCARD +
        // "/main/cache".
        final String logPath = SDCARD + "/" + processName + "/xlog";
        // 日志级别 2，模式 0
        Xlog.appenderOpen(2, 0, SDCARD + "/" + processName + "/cache", logPath, "QuariRia", 0, "");
        Xlog.setConsoleLogOpen(false);
        // Installed after appenderOpen so that Log calls are routed into the appender that is
        // already open.
        Log.setLogImp(new Xlog());
    }

    /**
     * Returns "" when ActivityManager is unavailable, the process list is null or empty, or no
     * entry has this pid; initXlog treats "" as a reason to skip setup.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

}
