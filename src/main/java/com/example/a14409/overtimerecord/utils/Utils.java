package com.example.a14409.overtimerecord.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the overtime pages: a day is "yyyy-MM-dd", a record's date "yyyy-MM-dd HH:mm:ss".
 */
public class Utils {

    public static String getShowDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** The day chosen on the calendar (month counted from 1) as "yyyy-MM-dd". */
    public static String CalendarSelect(int year, int month, int day) {
        // Locale.US keeps ASCII digits on any device; zero padding turns month 3, day 5 into "03"
        // and "05", matching getShowDate.
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }

    public static String doubleToString(double value) {
        // Always two decimals: 7.5 gives "7.50"; Locale.US keeps the dot as separator.
        return String.format(Locale.US, "%.2f", value);
    }

    /** The label of the checking day, e.g. "每月26日". */
    public static String CheckingDate(String checking) {
        // An unset or blank checking day shows as day 1.
        if (checking == null || checking.trim().isEmpty()) {
            checking = "1";
        }
        return "每月" + checking.trim() + "日";
    }

    public static Date getStrDate(String day) {
        try {
            // An unparseable day yields the current time, so callers get a date rather than null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * The "yyyy-MM-" of the pay period that date belongs to: a period starts on the checking day, so a day
     * before it belongs to the period that started the month before.
     */
    public static String obWageName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int checking = SaveShare.getNumberValue(com.blankj.utilcode.util.Utils.getApp(), "checking");
        // With checking 26, the 10th of a month gives the previous month's prefix and the 26th its
        // own; January rolls back to December of the year before. A checking of 1 or less never
        // moves the month.
        if (calendar.get(Calendar.DAY_OF_MONTH) < checking) {
            calendar.add(Calendar.MONTH, -1);
        }
        return new SimpleDateFormat("yyyy-MM-", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getDateStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
