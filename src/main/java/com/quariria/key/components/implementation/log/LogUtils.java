/*
 * Every public method funnels into write, which resolves the tag, reads the shared listener and
 * sink once, and fans the message out per level. The three static fields can be changed at any
 * time from any thread. The enabled flag gates only logcat, never the listener or sink.
 */
package com.quariria.key.components.implementation.log;

import android.util.Log;

import com.quariria.key.components.implementation.dharma.DharmaLog;
import com.quariria.key.config.log.QuaririaLogListener;

/**
 * The SDK's logger. Every line goes to the host's QuaririaLogListener and the DharmaLog sink where
 * they are set, and to logcat while logging is enabled. A tag may be a class (its simple name) or
 * any object; the message parts are joined.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "QuaririaKey";
    /**
     * Volatile so a listener or sink set on one thread is seen by log calls on others; null means
     * that output is skipped.
     */
    private static volatile QuaririaLogListener listener;
    private static volatile DharmaLog dharmaLog;
    private static volatile boolean enabled = true;

    public static void setLogListener(QuaririaLogListener logListener) {
        listener = logListener;
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void setDharmaLog(DharmaLog log) {
        dharmaLog = log;
    }

    /**
     * LogUtils.class gives "LogUtils", null gives "QuaririaKey", and any other object gives its
     * toString().
     */
    private static String tag(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag == null ? DEFAULT_TAG : tag.toString();
    }

    /**
     * A null part appends the text "null", and no separator goes between parts, so d(tag, "a",
     * "b") logs "ab".
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /**
     * Each field is read once into a local, so a concurrent setLogListener(null) or
     * setDharmaLog(null) cannot clear it between the null check and the call. V and D both reach
     * the sink as debug; 'E' and any other letter fall to error. The listener's w and f are never
     * called from here.
     */
    private static void write(char level, Object tagObject, String msg) {
        String tag = tag(tagObject);
        QuaririaLogListener logListener = listener;
        DharmaLog sink = dharmaLog;
        switch (level) {
            case 'V':
                if (enabled) Log.v(tag, msg);
                if (logListener != null) logListener.v(tag, msg);
                if (sink != null) sink.debug(tag, msg);
                break;
            case 'D':
                if (enabled) Log.d(tag, msg);
                if (logListener != null) logListener.d(tag, msg);
                if (sink != null) sink.debug(tag, msg);
                break;
            case 'I':
                if (enabled) Log.i(tag, msg);
                if (logListener != null) logListener.i(tag, msg);
                if (sink != null) sink.info(tag, msg);
                break;
            default:
                if (enabled) Log.e(tag, msg);
                if (logListener != null) logListener.e(tag, msg);
                if (sink != null) sink.error(tag, msg);
                break;
        }
    }

    public static void d(String msg) {
        write('D', DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        write('I', DEFAULT_TAG, msg);
    }

    /**
     * With a single String message, Java picks this overload over the varargs one, so no join
     * happens.
     */
    public static void d(Object tag, String msg) {
        write('D', tag, msg);
    }

    public static void i(Object tag, String msg) {
        write('I', tag, msg);
    }

    public static void e(Object tag, String msg) {
        write('E', tag, msg);
    }

    public static void v(Object tag, String msg) {
        write('V', tag, msg);
    }

    public static void d(Object tag, String... parts) {
        write('D', tag, join(parts));
    }

    public static void i(Object tag, String... parts) {
        write('I', tag, join(parts));
    }

    public static void e(Object tag, String... parts) {
        write('E', tag, join(parts));
    }

    public static void v(Object tag, String... parts) {
        write('V', tag, join(parts));
    }

    public static void e(Object tag, Throwable throwable) {
        write('E', tag, Log.getStackTraceString(throwable));
    }
}
