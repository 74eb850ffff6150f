package com.jalbedor.lib.ui.splash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's date in a given pattern; FORMAT_TYPE_DATE2 names the day (the key of the daily ad counts). */
public class DateUtil {
    public static final String FORMAT_TYPE_DATE1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TYPE_DATE2 = "yyyy-MM-dd";

    public static String getCurrentDateStr(String format) {
        // Makes a new formatter on each call, because SimpleDateFormat is not thread-safe; it uses
        // the device's time zone and locale.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
