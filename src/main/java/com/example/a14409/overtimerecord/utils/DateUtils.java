package com.example.a14409.overtimerecord.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between date texts and epoch millis.
 */
public class DateUtils {

    /** The millis of date in pattern, or 0 when it does not parse. */
    public static long getLongDate(String date, String pattern) {
        try {
            return stringToLong(date, pattern);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long stringToLong(String date, String pattern) throws ParseException {
        // A new formatter on each call, so calls on different threads never share one; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
    }

    public static String l2s(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
