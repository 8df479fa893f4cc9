/*
 * Names the runtime permissions the app uses, groups them into arrays for common features and
 * wraps EasyPermissions checks and requests. hasPermission reports whether every permission in the
 * array is granted. applyPermission asks the user and passes along a rationale text. The answer
 * arrives through the host's onRequestPermissionsResult, which TActivity forwards to
 * EasyPermissions together with the same requestCode.
 */
package com.quariria.base.component.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限获取帮助类
 */
public class Permission {

    /**
     * The array getters below read these fields each time they run.
     */
    public static String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static String READ_SMS = Manifest.permission.READ_SMS;
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;

    /**
     * 获取基本权限列表
     *
     * @return String[]
     */
    public static String[] getBaseAppPermission() {

        // Returns a new array on each call, so callers may change it without affecting others; it
        // holds five entries: phone state, coarse and fine location, and read and write storage.
        return new String[]{READ_PHONE_STATE,
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION,
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 获取SD卡授权列表
     *
     * @return String[]
     */
    public static String[] getSDCardPermission() {
        // TIO.initBaseAppFolder checks this pair before creating any folders.
        return new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    }

    /**
     * 获取定位相关的权限
     *
     * @return String[]
     */
    public static String[] getLocationPermission() {
        // Fine location is listed first; hasPermission needs both entries granted to return true.
        return new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    }

    /**
     * 是否已经被授同权限
     * @param context 上下文
     * @param permissions 添加权限列表
     * @return boolean
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        // True only when all listed permissions are granted.
        return EasyPermissions.hasPermissions(context, permissions);
    }

    /**
     * 在Activity中申请权限
     * @param activity activity
     * @param rationale 解释原因
     * @param requestCode 请求code
     * @param permissions 权限列表
     */
    public static void applyPermission(Activity activity, String rationale, int requestCode, String[] permissions) {
        // The Activity overload takes an array and the Fragment overload takes varargs, so the
        // fragment version can also be called with the permissions listed directly.
        EasyPermissions.requestPermissions(activity, rationale, requestCode, permissions);
    }

    /**
     * 在Fragment中申请权限
     * @param fragment fragment
     * @param rationale 解释原因
     * @param requestCode 请求code
     * @param permissions 权限列表
     */
    public static void applyPermission(Fragment fragment, String rationale, int requestCode, String ...permissions) {
        EasyPermissions.requestPermissions(fragment, rationale, requestCode, permissions);
    }

}
