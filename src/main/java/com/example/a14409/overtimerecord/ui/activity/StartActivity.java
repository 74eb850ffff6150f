package com.example.a14409.overtimerecord.ui.activity;

import android.content.Intent;

import com.jalbedor.lib.ui.splash.SplashActivity;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

/** The launcher: the framework's splash (privacy, ad config, splash ads), then the main screen. */
public class StartActivity extends SplashActivity {
    /** After the privacy consent: the CSJ SDK (the other networks start in the splash's own ad set-up). */
    @Override
    protected void initSDK() {
        // The application context, so the SDK keeps no reference to this activity.
        TTAdManagerHolder.init(getApplicationContext());
    }

    @Override
    protected void gotoMain() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
