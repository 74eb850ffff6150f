/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        if (NO_FILL) {
            listener.onNoAD(new AdError(5004, "no fill"));
            return;
        }
        loaded = true;
        listener.onADReceive();
        listener.onVideoCached();
    }

    /** A dialog with a placeholder: a tap is a click, dismissing it closes the ad. */
    public void show() {
        if (!loaded) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("GDT interstitial");
        view.setBackgroundColor(Color.rgb(200, 230, 201));
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(v -> listener.onADClicked());
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    /**
     * Ignored here; the SDK applies these video settings.
     */
    public void setVideoOption(com.qq.e.ads.cfg.VideoOption option) {
    }

    /**
     * Ignored here, so no video events ever arrive; the SDK reports them for video interstitials.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    /** The stand-in serves picture ads. */
    public int getAdPatternType() {
        return com.qq.e.comm.constants.AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
    }
}
