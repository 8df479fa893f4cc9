/*
 * Stand-in for Tencent Mars xlog's Java side (not served): a static log front that hands each line
 * to the installed LogImp, and to android.util.Log while none is installed.
 */
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void write(char level, String tag, String msg);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    private static void write(char level, String tag, String msg) {
        if (logImp != null) {
            logImp.write(level, tag, msg);
        } else {
            android.util.Log.println(level == 'E' || level == 'F' ? android.util.Log.ERROR : android.util.Log.INFO, tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        write('V', tag, msg);
    }

    public static void d(String tag, String msg) {
        write('D', tag, msg);
    }

    public static void i(String tag, String msg) {
        write('I', tag, msg);
    }

    public static void w(String tag, String msg) {
        write('W', tag, msg);
    }

    public static void e(String tag, String msg) {
        write('E', tag, msg);
    }

    public static void f(String tag, String msg) {
        write('F', tag, msg);
    }
}
