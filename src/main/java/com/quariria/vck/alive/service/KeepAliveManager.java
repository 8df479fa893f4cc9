/*
 * Checks whether a service of a given class is running by scanning the system's list of running
 * services. serviceClassName holds DigitalKeyService's class name for that check.
 */
package com.quariria.vck.alive.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class KeepAliveManager {
    public static String serviceClassName = DigitalKeyService.class.getName();

    /**
     * Whether a service of that class runs in this app.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares the full class name only. A null className never matches, so the method
            // returns false.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
