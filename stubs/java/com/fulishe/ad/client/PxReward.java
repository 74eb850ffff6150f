/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.ad.client;

import android.app.Activity;

public class PxReward {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final PxRewardListener listener;
    private boolean loaded;

    public PxReward(Activity activity, String advertId, PxRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (NO_FILL) {
            listener.onAdFailed(new PxError(204, "no fill"));
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    /** Played through by a user who watches it to the end and closes it. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        listener.onAdExposed();
        listener.onRewards();
        listener.onAdClosed();
    }
}
