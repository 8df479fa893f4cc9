/*
 * Formats epoch milliseconds by the given pattern, using China locale symbols and the default time
 * zone.
 */
package com.quariria.key.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DKDate {
    public static String formatTime(String pattern, long millis) {
        // A new formatter is built on every call, so no SimpleDateFormat is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
