package com.jalbedor.login.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the page draw under a transparent status bar (the page itself leaves room for it) and hides the action bar.
 */
public class StatusBarUtilSDK {

    public static void addActionBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets content extend behind the status bar. LAYOUT_STABLE keeps the
        // insets the same as the bars show and hide.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Only an AppCompatActivity has a support action bar to hide; other activities are left as
        // they are.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
