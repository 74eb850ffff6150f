/*
 * Replacement (stubs/) for the XUI library (com.xuexiang.xui): keeps the application and gives an activity
 * the app's "XUITheme_Phone" style when the app defines one.
 */
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;

public class XUI {
    private static Application context;

    public static void init(Application application) {
        context = application;
    }

    public static Application getContext() {
        return context;
    }

    public static void initTheme(Activity activity) {
        int theme = activity.getResources().getIdentifier("XUITheme_Phone", "style", activity.getPackageName());
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
