package com.jalbedor.login.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Device checks for the login routing (SIM, Wi-Fi, mobile data), ids, the tap debounce and the server's dates
 * (yyyy/MM/dd HH:mm:ss, or with '-' or 'T').
 */
public class AppUtilsDevices {
    /** A VIP expiry this many years ahead is a lifetime VIP. */
    private static final int LIFETIME_YEARS = 50;
    /**
     * Shared by every caller, so a tap anywhere counts against taps everywhere else.
     */
    private static long lastClickTime;

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        int state = manager.getSimState();
        // UNKNOWN also counts as no SIM, so a SIM that is still starting up reads as absent.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isWiFiEnable(Context context) {
        // The application context keeps an activity from being held by the Wi-Fi service.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    /** Whether mobile data is switched on, read through the hidden getMobileDataEnabled. */
    public static boolean isMobileEnableReflex(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            // Any failure, such as the method being missing, reads as mobile data off.
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws without the phone-state permission; both the throw and a null
            // give an empty string.
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the tap is allowed: more than a second after the last allowed one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first tap always passes because lastClickTime starts at 0, and a tap exactly 1000 ms
        // later passes too.
        if (now - lastClickTime >= 1000) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** True when the date has passed (or can't be read). */
    public static boolean DateTimeSP(String date) {
        Date time = parse(date);
        // A null or unreadable date counts as passed, so a missing expiry reads as expired.
        return time == null || time.getTime() <= System.currentTimeMillis();
    }

    /** True for a lifetime VIP: the expiry lies LIFETIME_YEARS or more ahead. */
    public static boolean DateTimeSPYear(String date) {
        Date time = parse(date);
        if (time == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, LIFETIME_YEARS);
        // The limit is today plus LIFETIME_YEARS and moves with each call; an expiry at or after
        // it is lifetime.
        return !time.before(limit.getTime());
    }

    /** The date as shown to the user, yyyy-MM-dd; the text itself if it can't be read. */
    public static String Date2ms(String date) {
        Date time = parse(date);
        // Formats with Locale.CHINA; any readable input, with or without a time, shows as date
        // only.
        return time == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    public static String getRandom() {
        // Six digits: 100000 plus 0 to 899999 gives 100000 to 999999.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /**
     * Looked up by package name; NameNotFoundException means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null for null input or when no pattern fits.
     */
    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        // 'T' and '-' become ' ' and '/', so yyyy-MM-ddTHH:mm:ss reads with the slash patterns.
        String text = date.trim().replace('T', ' ').replace('-', '/');
        for (String pattern : new String[]{"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing: a month 13 or a day 32 is refused rather than rolled over.
                format.setLenient(false);
                // Cut to 19 characters, the length of yyyy/MM/dd HH:mm:ss, to drop fractions or
                // zones; parse accepts a fitting prefix, so the longest pattern must come first or
                // the time would be lost.
                return format.parse(text.length() > 19 ? text.substring(0, 19) : text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
