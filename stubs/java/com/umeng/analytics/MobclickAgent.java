/*
 * Stand-in (stubs/) for Umeng analytics (com.umeng.analytics), which is not in Maven Central: page and event
 * calls are accepted and sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
