/*
 * Keeps the signed-in user, the VIP flags and expiry, and the anonymous name in the private
 * "sm_user" preferences file. Every getter and setter reads or writes that one file through sp().
 * Writes use apply(), so they reach memory at once and disk later. A login counts as stored only
 * while its token is non-empty.
 */
package com.jalbedor.login.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalbedor.login.ui.bean.UserBean;

/**
 * The signed-in user, the VIP state and the anonymous device token, kept in the "sm_user" preferences.
 */
public class SharedPUtils {
    private static final String FILE = "sm_user";

    /**
     * Every call looks the file up again by name, so the class holds no state of its own.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, never null.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Both VIP flags default to false when they were never written.
     */
    public static boolean getIsVip(Context context) {
        return sp(context).getBoolean("isVip", false);
    }

    public static void setIsVip(Context context, boolean isVip) {
        sp(context).edit().putBoolean("isVip", isVip).apply();
    }

    public static boolean getIsVipLife(Context context) {
        return sp(context).getBoolean("isVipLife", false);
    }

    public static void setIsVipLife(Context context, boolean isVipLife) {
        sp(context).edit().putBoolean("isVipLife", isVipLife).apply();
    }

    /**
     * The expiry is kept as the server's date text and is not parsed here.
     */
    public static String getVipExpire(Context context) {
        return getString(context, "vipExpire");
    }

    public static void setVipExpire(Context context, String vipExpire) {
        putString(context, "vipExpire", vipExpire);
    }

    public static boolean getUserSuccess(Context context) {
        return sp(context).getBoolean("userSuccess", false);
    }

    public static void setUserSuccess(Context context, boolean success) {
        sp(context).edit().putBoolean("userSuccess", success).apply();
    }

    /**
     * All five user fields go in one editor and one apply, so they are written together.
     */
    public static void setUserLogin(Context context, String nickname, String token, String icon, String sex, String userId) {
        sp(context).edit().putString("nickname", nickname).putString("token", token).putString("icon", icon)
                .putString("sex", sex).putString("userId", userId).apply();
    }

    /** The stored user, or null when no login was stored. */
    public static UserBean.User getUserLogin(Context context) {
        SharedPreferences sp = sp(context);
        // Reading with a null default makes an absent token and an empty token both count as no
        // login, whatever the other fields hold.
        if (TextUtils.isEmpty(sp.getString("token", null))) {
            return null;
        }
        // Fields other than the token fall back to the empty string when they are missing.
        return new UserBean.User(sp.getString("nickname", ""), sp.getString("token", ""), sp.getString("icon", ""),
                sp.getString("sex", ""), sp.getString("userId", ""));
    }

    public static String getAnonymousName(Context context) {
        return getString(context, "anonymityName");
    }

    public static void setAnonymousName(Context context, String name) {
        putString(context, "anonymityName", name);
    }
}
