package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取；不给文件名时用 "leto_sp"
 */
public class SharePreferencesUtil {
    private static final String DEFAULT_SP = "leto_sp";

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context, DEFAULT_SP).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key, String defValue) {
        return sp(context, DEFAULT_SP).getString(key, defValue);
    }

    public static void saveLong(Context context, String spName, String key, long value) {
        sp(context, spName).edit().putLong(key, value).apply();
    }

    public static long loadLong(Context context, String spName, String key, long defValue) {
        return sp(context, spName).getLong(key, defValue);
    }
}
