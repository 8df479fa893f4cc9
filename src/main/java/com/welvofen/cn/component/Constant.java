package com.welvofen.cn.component;

import android.app.Activity;

import com.selrivo.gtmc.sdk.utils.GtmcUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * App-wide state and the way to the login screen.
 */
public class Constant {
    /**
     * Review mode, from the backend's audit status.
     */
    public static boolean isAppStatus;

    /**
     * Opens the login SDK's screen for a result, with this device's push id as its device id.
     */
    public static void toLogin(GtmcUtils gtmcUtils, Activity activity, int requestCode) {
        gtmcUtils.startLogin(activity, requestCode, JPushInterface.getRegistrationID(activity), isAppStatus ? 1 : 0);
    }

    /**
     * Whether the car model carries the digital key.
     */
    public static boolean isCarIA5(String carCode) {
        return "IA5".equalsIgnoreCase(carCode);
    }
}
