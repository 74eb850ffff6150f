/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (NO_FILL) {
            listener.onError(new AdError(5004, "no fill"));
            return;
        }
        loaded = true;
        listener.onADLoad();
        listener.onVideoCached();
    }

    /** Plays the video through as a user who watches it to the end and closes it. */
    public void showAD() {
        if (!loaded) {
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(new HashMap<String, Object>());
        listener.onADClose();
    }

    public void showAD(Activity activity) {
        showAD();
    }

    public boolean hasShown() {
        return shown;
    }

    /** A loaded ad stays valid for half an hour. */
    public long getExpireTimestamp() {
        // Moves with each call here, so it never expires; the SDK fixes it at load.
        return SystemClock.elapsedRealtime() + 1800000L;
    }
}
