/* Stand-in (stubs/) for the Sigmob (WindAd) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.VideoPlaceholder;
import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

/** Shared rewarded video: load answers at once; show plays the video to its end in a placeholder, closing it rewards. */
public class WindRewardedVideoAd {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private static WindRewardedVideoAd instance;
    private WindRewardedVideoAdListener listener;
    private final Set<String> ready = new HashSet<>();

    public static synchronized WindRewardedVideoAd sharedInstance() {
        if (instance == null) {
            instance = new WindRewardedVideoAd();
        }
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread after the call returns, as the SDK's network answer would. */
    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        final WindRewardedVideoAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (NO_FILL) {
                l.onVideoAdLoadError(WindAdError.ERROR_NO_FILL, id);
                return;
            }
            ready.add(id);
            l.onVideoAdPreLoadSuccess(id);
            l.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            if (listener != null) {
                listener.onVideoAdPlayError(WindAdError.ERROR_NOT_READY, id);
            }
            return;
        }
        final WindRewardedVideoAdListener l = listener;
        VideoPlaceholder.show(activity, "Sigmob rewarded video", v -> {
            if (l != null) {
                l.onVideoAdClicked(id);
            }
        }, () -> {
            if (l != null) {
                // The reward is always reported complete here, even when the placeholder is closed
                // at once.
                l.onVideoAdClosed(new WindRewardInfo(true), id);
            }
        });
        // Start and end fire together as soon as the placeholder opens, not when a video finishes.
        if (l != null) {
            l.onVideoAdPlayStart(id);
            l.onVideoAdPlayEnd(id);
        }
    }
}
