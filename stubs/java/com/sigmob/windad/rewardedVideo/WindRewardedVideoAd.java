/* Stand-in (stubs/) for the Sigmob ad SDK (rewarded video): loads at once, plays through as a user would; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    private WindRewardedVideoAdListener listener;
    private final Set<String> ready = new HashSet<>();

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public boolean loadAd(Activity activity, WindRewardAdRequest request) {
        if (NO_FILL) {
            listener.onVideoAdLoadError(new WindAdError(200000, "no fill"), request.getPlacementId());
            return false;
        }
        ready.add(request.getPlacementId());
        listener.onVideoAdLoadSuccess(request.getPlacementId());
        return true;
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        String id = request.getPlacementId();
        if (!ready.remove(id)) {
            return false;
        }
        listener.onVideoAdPlayStart(id);
        listener.onVideoAdPlayEnd(id);
        listener.onVideoAdClosed(new WindRewardInfo(true), id);
        return true;
    }
}
