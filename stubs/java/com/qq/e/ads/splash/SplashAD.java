/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final Activity activity;
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored here; the SDK uses it as fetch timeout.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The older form with the skip view and the app id; the skip view stays the caller's. */
    public SplashAD(Activity activity, android.view.View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, posId, listener, fetchDelay);
    }

    /** The served ad's extras (none here). */
    public java.util.Map<String, Object> getExt() {
        return new java.util.HashMap<>();
    }

    /** Shows a placeholder in the container; a tap is a click; it ends (dismissed) one second later. */
    public void fetchAndShowIn(ViewGroup container) {
        if (NO_FILL) {
            listener.onNoAD(new AdError(5004, "no fill"));
            return;
        }
        TextView view = new TextView(activity);
        view.setText("GDT splash");
        view.setBackgroundColor(Color.rgb(255, 224, 178));
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000L);
        listener.onADPresent();
        listener.onADExposure();
        // One tick; the SDK ticks through the countdown.
        listener.onADTick(1000L);
        new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, 1000L);
    }
}
