/*
 * Replacement (stubs/) for MMKV (com.tencent.mmkv): its native library can't load under Robolectric, so each
 * MMKV instance keeps its keys in a SharedPreferences file of the same id.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    private static Context context;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        // Only the path is returned here: nothing is stored under it, whereas MMKV keeps its
        // mapped files in that directory.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String[] allKeys() {
        Set<String> keys = preferences.getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }

    public MMKV remove(String key) {
        preferences.edit().remove(key).commit();
        return this;
    }
}
