package com.dorrelix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text in the phone's time zone, with SimpleDateFormat patterns.
 */
public class EZDateFormat {

    /**
     * Gives the time in milliseconds, or 0 when the text is missing or does not match the pattern.
     */
    public static long parse(String pattern, String text) {
        if (text == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String format(String pattern, Calendar calendar) {
        return format(pattern, calendar.getTimeInMillis());
    }
}
