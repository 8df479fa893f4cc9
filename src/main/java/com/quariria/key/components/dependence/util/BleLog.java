/*
 * Static logger that, while enabled, forwards each message to LogUtils through reflection. It
 * chooses the method name i, e or d from the level and calls it with a tag prefixed by "DKBle_".
 * If the reflective lookup or call throws, it writes the failure to android.util.Log.e instead.
 */
package com.quariria.key.components.dependence.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

@SuppressWarnings("WeakerAccess")
public final class BleLog {
    private static String tag = "FastBle";
    private static boolean enabled = true;

    public static void info(String msg) {
        if (enabled && msg != null) {
            log(Log.INFO, tag, msg);
        }
    }

    public static void debug(String msg) {
        // Unlike info and error, this does not skip a null message; log turns it into "".
        if (enabled) {
            // WARN is forwarded to LogUtils.d
            log(Log.WARN, tag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled && msg != null) {
            log(Log.ERROR, tag, msg);
        }
    }

    private static void log(final int logLevel, final String tag, final String msg) {
        // With the default tag, "FastBle" becomes "DKBle_FastBle".
        final String finalTag = "DKBle_".concat(String.valueOf(tag));
        final String finalMsg = TextUtils.isEmpty(msg) ? "" : msg;
        String methodName;
        // WARN has no case of its own, so debug's WARN level falls to default and ends up as "d".
        switch (logLevel) {
            case Log.INFO:
                methodName = "i";
                break;
            case Log.ERROR:
                methodName = "e";
                break;
            case Log.DEBUG:
            default:
                methodName = "d";
                break;
        }

        try {
            Class<?> clazz = Class.forName("com.quariria.key.components.implementation.log.LogUtils");
            // Needs a LogUtils method with this name taking (Object, String). If none exists, the
            // exception is caught below.
            final Method declaredMethod = clazz.getDeclaredMethod(methodName, Object.class, String.class);
            declaredMethod.setAccessible(true);
            // The target is static, so the receiver passed to invoke is ignored.
            declaredMethod.invoke(clazz, finalTag, finalMsg);
        } catch (Exception e) {
            Log.e(finalTag, "Exception throw in BleLog :" + e.toString());
        }

    }
}
