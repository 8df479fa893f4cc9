/*
 * Formats and parses dates with patterns supplied by the caller, converts between epoch
 * milliseconds and strings, and lists the days between two dates. Each method builds its own
 * SimpleDateFormat instead of sharing one, because that class keeps mutable state and isn't
 * thread-safe.
 */
package com.welvofen.cn.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarUtil {
    public static String DATE_TO_STRING = "yyyyMMdd";
    private static final SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A null date yields an empty string; an invalid pattern throws IllegalArgumentException from
     * the SimpleDateFormat constructor.
     */
    public static String convertToTime(String format, Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String NowDateToString(String format) {
        Date date = getNowDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * Formatting to whole seconds and parsing back drops the milliseconds; the ParsePosition form
     * of parse returns null on failure instead of throwing.
     */
    public static Date getNowDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(date, pos);
    }

    /**
     * Parses in the default time zone; text that doesn't fit the pattern throws ParseException to
     * the caller.
     */
    public static long dateToStamp(String dateString, String pattern) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        Date date = simpleDateFormat.parse(dateString);
        long ts = date.getTime();
        return ts;
    }

    public static String longToFormat(String format, long l) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(l);
        SimpleDateFormat format1 = new SimpleDateFormat(format, Locale.getDefault());
        return format1.format(c.getTime());
    }

    /**
     * Returns the end string as given, then each earlier day down to the start, newest first: with
     * the end three days after the start, the list has four entries. If the start is not before
     * the end, only the end string comes back; a parse failure is printed and yields an empty
     * list.
     */
    public static List<String> getTwoDaysDay(String startday, String endData) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        List<String> resList = new ArrayList<String>();
        try {
            Date bt = format.parse(startday);
            Date et = format.parse(endData);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(et);
            resList.add(endData);
            while (calendar.getTime().after(bt)) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                Date res = calendar.getTime();
                String str = format.format(res);
                resList.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resList;
    }


}
