/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/** The legacy interstitial (InterstitialAD(Activity, appId, posId)). */
public class InterstitialAD {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final Activity activity;
    private AbstractInterstitialADListener listener;
    private Dialog dialog;
    private boolean loaded;

    /**
     * appId and posId are ignored here, while the SDK requests the ad for them.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (NO_FILL) {
            listener.onNoAD(new AdError(5004, "no fill"));
            return;
        }
        loaded = true;
        listener.onADReceive();
    }

    /** A dialog with a placeholder: a tap is a click, dismissing it closes the ad. Shown once per load. */
    public void show() {
        if (!loaded || (dialog != null && dialog.isShowing())) {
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

    public void closePopupWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        closePopupWindow();
    }
}
