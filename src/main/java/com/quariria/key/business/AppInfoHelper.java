/*
 * Builds the host app's identity from its own package info. It falls back to the bare package name
 * when the package manager cannot find the package, and to an empty string when there is no
 * context.
 */
package com.quariria.key.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app as the token request names it: "package:versionName:versionCode".
 */
final class AppInfoHelper {
    private AppInfoHelper() {
    }

    static String getAppInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + ":" + info.versionName + ":" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
