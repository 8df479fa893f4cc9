package com.selrivo.gtmc.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.xutils.common.util.MD5;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Device and app facts sent with account requests, and the request signature.
 */
public class CommonUtils {
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The phone's Bluetooth name, its model where Bluetooth is not there.
     */
    public static String getBluetoothName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String name = adapter == null ? null : adapter.getName();
        return name == null ? Build.MODEL : name;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Adds randomNumber and time to the params and signs them all: sign is the MD5 hex of the
     * values in key order followed by randomNumber and time.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        Map<String, String> signed = new HashMap<>(params);
        String randomNumber = String.valueOf(100000 + new Random().nextInt(900000));
        String time = String.valueOf(System.currentTimeMillis());
        StringBuilder text = new StringBuilder();
        for (String value : new TreeMap<>(params).values()) {
            text.append(value);
        }
        text.append(randomNumber).append(time);
        signed.put("randomNumber", randomNumber);
        signed.put("time", time);
        signed.put("sign", MD5.md5(text.toString()));
        return signed;
    }
}
