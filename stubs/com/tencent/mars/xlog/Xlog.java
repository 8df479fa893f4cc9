/*
 * Stand-in for Tencent Mars xlog's appender (not served; the real one is a native library): it
 * appends each line, with its time, level and tag, to the day's file "<prefix>_<yyyyMMdd>.xlog"
 * in the log folder given to appenderOpen, and echoes it to the console when that is on.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static String logDir;
    private static String namePrefix = "xlog";
    private static int minLevel;
    private static boolean console = true;
    private static final String LEVELS = "VDIWEF";

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        Xlog.minLevel = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        new File(logDir).mkdirs();
    }

    public static void setConsoleLogOpen(boolean open) {
        console = open;
    }

    /** The file the lines of the given day go to. */
    public static File logFile(Date day) {
        return new File(logDir, namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + ".xlog");
    }

    @Override
    public synchronized void write(char level, String tag, String msg) {
        if (LEVELS.indexOf(level) < minLevel) {
            return;
        }
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + level + "/" + tag + ": " + msg + "\n";
        if (console) {
            System.out.print(line);
        }
        if (logDir == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile(now), true)) {
            writer.write(line);
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped, as the native appender drops it
        }
    }
}
