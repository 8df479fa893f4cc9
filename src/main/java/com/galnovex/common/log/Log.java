/*
 * Debug-only facade over the Logger library: every method returns at once unless the static
 * ISDEBUG flag is on, then forwards to the matching Logger call. The flag starts false, so nothing
 * is logged until setDebug(true). It is read at each call, so switching it takes effect
 * immediately.
 */
package com.galnovex.common.log;

import com.orhanobut.logger.Logger;

public class Log {
    /**
     * Public and mutable, so assigning it directly has the same effect as setDebug.
     */
    public static boolean ISDEBUG = false;

    public static void setDebug(boolean debug) {
        ISDEBUG = debug;
    }

    public static boolean isDebug() {
        return ISDEBUG;
    }

    public static void d(String msg) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.d(msg);
    }

    public static void d(String msg, Throwable tr) {
        if (!Log.isDebug()) {
            return;
        }
        // The d, i, v, w and wtf variants that take a Throwable put its stack trace text on a new
        // line under the message. The e variants instead hand the Throwable to Logger.
        Logger.d(msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.e(tr, msg);
    }

    /**
     * msg is a format pattern that Logger fills from args.
     */
    public static void e(final Throwable t, String msg, Object... args) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.e(t, msg, args);
    }

    public static void i(String msg) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.i(msg);
    }

    public static void i(String msg, Throwable tr) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.i(msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void v(String msg) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.v(msg);
    }

    public static void v(String msg, Throwable tr) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.v(msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void w(String msg) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.w(msg);
    }

    public static void w(String msg, Throwable tr) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.w(msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void wtf(String msg) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.wtf(msg);
    }

    public static void wtf(String msg, Throwable tr) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.wtf(msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void json(final String json) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.json(json);
    }

    public static void xml(final String xml) {
        if (!Log.isDebug()) {
            return;
        }
        Logger.xml(xml);
    }


    public static void log(String tag, String msg) {
        if (!Log.isDebug()) {
            return;
        }
        // Logger.t sets the tag for this one call only.
        Logger.t(tag).d(msg);
    }
}
