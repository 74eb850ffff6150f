/*
 * Static wrappers around Android SharedPreferences; each method opens the named file in private
 * mode and reads or writes one value. Writes use commit, which saves synchronously on the calling
 * thread, and its success result is dropped. Every method catches all exceptions, so a failure
 * becomes the caller's default, false, null or a silent no-op. The three name constants pick
 * preference files; the lazily built singleton carries no state, since all access is static.
 */
package com.cynetor.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsHelper {

    public final static String PREF_TT = "tthaott";
    public final static String PREF_CONFIG = "aqhaoaq";
    public final static String PREF_GDT = "gdthaogdt";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SharedPrefsHelper instance;

    public SharedPrefsHelper() {
    }

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The cast is unchecked: values stored by putInt or putBoolean stay Integer or Boolean inside
     * the map and only fail when read as String. Returns null if the Context call throws.
     */
    public static Map<String, String> getAll(Context context, String prefName) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (preferences == null) return null;
            return (Map<String, String>) preferences.getAll();
        } catch (Exception e) {
            return null;
        }
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            // ignored
        }
    }

    public static void putString(Context context, String prefName, String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            // ignored
        }
    }

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            // ignored
        }
    }

    public static boolean contains(Context context, String prefName, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return preferences.contains(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type, so the catch
     * returns defaultValue then too; getString and getBoolean behave the same.
     */
    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return preferences.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String prefName, String key, String defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return preferences.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Removes every key in the named file.
     */
    private static void clear(Context context, String prefName) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            // ignored
        }
    }

    public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
