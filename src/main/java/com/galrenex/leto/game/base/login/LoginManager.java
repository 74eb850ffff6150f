/*
 * Keeps the current user id in shared preferences; reading with a null context, or before any id
 * is saved, gives an empty string.
 */
package com.galrenex.leto.game.base.login;

import android.content.Context;

import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

/**
 * 当前用户 id（宿主登录后设置）
 */
public class LoginManager {
    private static final String KEY_USER_ID = "leto_user_id";

    public static void setUserId(Context context, String userId) {
        SharePreferencesUtil.saveString(context, KEY_USER_ID, userId);
    }

    public static String getUserId(Context context) {
        return context == null ? "" : SharePreferencesUtil.loadString(context, KEY_USER_ID, "");
    }
}
