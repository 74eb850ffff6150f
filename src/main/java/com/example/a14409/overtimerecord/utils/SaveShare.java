package com.example.a14409.overtimerecord.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The salary settings, kept as texts in SharedPreferences "salary" and read as text or as a number.
 * "checking" (the day of the month a pay period starts on) is 1 until set.
 */
public class SaveShare {
    private static final String NAME = "salary";
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        // The only key with a default; any other unset key reads as "".
        DEFAULTS.put("checking", "1");
    }

    private static SharedPreferences preferences(Context context) {
        // Application context, so every caller reaches the same file without keeping an activity.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        String def = DEFAULTS.containsKey(key) ? DEFAULTS.get(key) : "";
        return preferences(context).getString(key, def);
    }

    /** The value as a whole number; 0 when unset or not a number. */
    public static Integer getNumberValue(Context context, String key) {
        try {
            // Whole numbers only: "1.5" and "" both give 0.
            return Integer.valueOf(getValue(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
