/*
 * Reads the app label and package from the context, and the ANDROID_ID under which the framework
 * reports. The id falls back to an empty string, so callers building form fields never receive
 * null.
 */
package com.jalbedor.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

/**
 * The app's name and package, and the device id (ANDROID_ID) the framework reports under.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The lint suppression only silences the hardware-id warning for reading ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String getDevicedId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
