/*
 * Provides two device helpers. One checks through the PackageManager whether a package is present.
 * The other reads the hardware serial number, using the API-level and permission rules that apply
 * on each release.
 */
package com.galnovex.gtmc.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.galnovex.common.log.Log;

public class AppUtils {


    /**
     * 判断是否安装指定apk
     */
    public static boolean checkApkExist(Context context, String packageName) {

        // A null or empty package name returns false before the PackageManager is queried.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            // A package whose APK sits at either of these two system paths counts as not
            // installed.
            if (info.sourceDir.equals("/system/app/TangoCore/TangoCore.apk")) {
                return false;
            }
            if (info.sourceDir.equals("/system/app/arcore/arcore.apk")) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is logged and reported as false instead of raising an
            // exception.
            Log.d(e.toString());
            return false;
        }
    }

    /**
     * 本机序列号
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context) {
        String serial = "";
        // From API 26 the serial comes from Build.getSerial(), which needs READ_PHONE_STATE.
        // Without that permission, the initial empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            } else {
                serial = Build.getSerial();
            }
        } else {
            // Earlier releases expose the serial as a static field, so no permission check is
            // done.
            serial = Build.SERIAL;
        }
        return serial;
    }

}
