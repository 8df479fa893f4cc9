package com.quariria.base.tool;

import com.tencent.mars.xlog.Log;

/**
 * Static log helpers over xlog, the log files that TApplication opens.
 */
public class TLog {
    private static final String TAG = "TLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * A named duration, e.g. how long a step took in milliseconds.
     */
    public static void d(String tag, String name, long millis) {
        Log.d(tag, name + ": " + millis + "ms");
    }
}
