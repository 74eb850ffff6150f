/* Stand-in (stubs/) for the Sigmob (WindAd) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

/** Splash: fetched and shown into the container at once (a placeholder with the app title); a tap is a click; it closes after fetchDelay seconds. */
public class WindSplashAD {
    /** Tests: fetches answer no fill. */
    public static boolean NO_FILL;

    public WindSplashAD(Activity activity, final ViewGroup container, WindSplashAdRequest request, final WindSplashADListener listener) {
        if (NO_FILL || container == null) {
            listener.onSplashAdFailToPresent(WindAdError.ERROR_NO_FILL, request.getPlacementId());
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Sigmob splash\n" + request.getAppTitle());
        view.setBackgroundColor(Color.rgb(255, 224, 178));
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(v -> listener.onSplashAdClicked());
        container.addView(view);
        listener.onSplashAdSuccessPresentScreen();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onSplashClosed,
                Math.max(1, request.getFetchDelay()) * 1000L);
    }
}
