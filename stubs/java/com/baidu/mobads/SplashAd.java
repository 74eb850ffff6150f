/* Stand-in (stubs/) for the Baidu ad SDK: a splash loads at once as a placeholder view, callbacks as a user would cause them; SplashAd.NO_FILL makes it answer no fill (tests). */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    /** Loads at once into the container; a tap clicks it; it is dismissed after 5 s as the SDK's countdown would. */
    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String adPlaceId,
                    boolean canClick, Object requestParameters, int timeout, boolean displayDownloadInfo, boolean popDialogIfDownload) {
        if (NO_FILL) {
            listener.onAdFailed("no fill");
            return;
        }
        TextView view = new TextView(context);
        view.setText("Baidu splash " + adPlaceId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xC5, 0xCA, 0xE9));
        if (canClick) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADLoaded();
        listener.onAdPresent();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view.isAttachedToWindow()) {
                listener.onAdDismissed();
            }
        }, 5000);
    }
}
