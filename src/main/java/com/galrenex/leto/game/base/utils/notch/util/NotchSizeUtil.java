/*
 * Gives the platform status-bar height in pixels as the fallback notch height. It returns 0 while
 * enabled is false, when the context is null, or when the dimension is not found.
 */
package com.galrenex.leto.game.base.utils.notch.util;

import android.content.Context;

/**
 * 刘海高度：厂商未给出时取状态栏高度
 */
public class NotchSizeUtil {
    public static boolean enabled = false;

    public static int getDefaultNotchHeight(Context context) {
        if (!enabled || context == null) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
