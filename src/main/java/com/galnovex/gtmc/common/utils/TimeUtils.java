/*
 * Formats times for display and leaves out the year when the time falls in the current year.
 */
package com.galnovex.gtmc.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

    public static String getStringDate(long time) {
        Calendar calender1 = Calendar.getInstance();
        final Calendar calender2 = Calendar.getInstance();
        calender2.setTimeInMillis(time);

        // The year is compared with the device clock's current year. A same-year time uses MM-dd
        // HH:mm; any other time uses yyyy-MM-dd HH:mm.
        if (calender1.get(Calendar.YEAR) == calender2.get(Calendar.YEAR)) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            return sDateFormat.format(calender2.getTime());
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sDateFormat.format(calender2.getTime());
        }
    }

    public static String getShortDate(String dateTime) {
        // Null or empty input gives an empty string.
        if (dateTime != null && !dateTime.equals("")) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Parsing with a ParsePosition returns null instead of throwing on bad input, and the
            // next check maps that null to an empty string.
            Date date = dateFormat.parse(dateTime, new ParsePosition(0));
            if (date == null) {
                return "";
            }

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date);

            // Drops the last three characters, the ":ss" part. For a same-year time, substring(5)
            // then drops "yyyy-", which leaves MM-dd HH:mm.
            String time = dateTime.substring(0, dateTime.length() - 3);
            if ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))) {
                return time.substring(5);
            } else {
                return time;
            }
        } else {
            return "";
        }
    }
}
