/*
 * Stand-in (stubs/) for Umeng analytics (com.umeng.analytics): page and event calls are accepted and sent nowhere.
 * The registry serves com.umeng.umsdk:common:9.8.9, but its classes can't be loaded on the JVM (the same on Arm and
 * x86): "java.lang.VerifyError: Expecting a stackmap frame at branch target 62" for MobclickAgent, and at 27 for
 * UMConfigure.invoke (Java 7 class files without stack map frames, which only Android's dex accepts).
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
