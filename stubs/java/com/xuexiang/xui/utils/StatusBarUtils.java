/*
 * Replacement (stubs/) for the XUI library: status bar text light or dark, navigation bar colour.
 */
package com.xuexiang.xui.utils;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Light text and icons, for a dark status bar. */
    public static boolean setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /** Dark text and icons, for a light status bar. */
    public static boolean setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
