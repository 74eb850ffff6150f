package com.example.a14409.overtimerecord.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Opens the app's services. goToFuli opens the welfare task centre of com.jalbedor.sm_fl.
 */
public class ServiceUtils {
    /** The welfare task centre; named by class name until com.jalbedor.sm_fl is in the build. */
    public static final String FULI_ACTIVITY = "com.jalbedor.sm_fl.activity.HomaMainActivity";

    /**
     * Does nothing for a null activity; if no activity of that class name is installed, the
     * failure is printed and swallowed.
     */
    public static void goToFuli(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent().setClassName(activity, FULI_ACTIVITY));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
