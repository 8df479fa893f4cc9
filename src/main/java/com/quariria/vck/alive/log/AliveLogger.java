/*
 * Thin wrappers over the platform log that write either under the module's fixed tag or under a
 * caller's tag, with variants that build the message from parts.
 */
package com.quariria.vck.alive.log;

import android.util.Log;

/**
 * Log of the keep-alive module.
 */
public class AliveLogger {
    private static final String TAG = "QuaririaAlive";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Uses the class's simple name as the tag, so AliveLogger.class logs as AliveLogger.
     */
    public static void info(Class<?> tag, Object[] parts) {
        Log.i(tag.getSimpleName(), join(parts));
    }

    public static void warn(Class<?> tag, Object[] parts) {
        Log.w(tag.getSimpleName(), join(parts));
    }

    /**
     * Parts are appended in order with no separator, and a null part prints as null.
     */
    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
