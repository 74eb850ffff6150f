/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/** The banner is its own view: loadAD fills it with a placeholder (a tap clicks it) once it is attached. */
public class UnifiedBannerView extends FrameLayout {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (NO_FILL) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            TextView view = new TextView(getContext());
            view.setText("GDT banner " + posId);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.rgb(200, 230, 201));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    /**
     * Ignored here: there is no auto refresh, while the SDK reloads the banner every given number
     * of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void destroy() {
        removeAllViews();
    }
}
