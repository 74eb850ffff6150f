/* Stand-in (stubs/) for the Sigmob (WindAd) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.VideoPlaceholder;
import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

/** Shared full-screen video: load answers at once; show plays the video to its end in a placeholder. */
public class WindFullScreenVideoAd {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private static WindFullScreenVideoAd instance;
    private WindFullScreenVideoAdListener listener;
    private final Set<String> ready = new HashSet<>();

    public static synchronized WindFullScreenVideoAd sharedInstance() {
        if (instance == null) {
            instance = new WindFullScreenVideoAd();
        }
        return instance;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread after the call returns, as the SDK's network answer would. */
    public void loadAd(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        final WindFullScreenVideoAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (NO_FILL) {
                l.onFullScreenVideoAdLoadError(WindAdError.ERROR_NO_FILL, id);
                return;
            }
            ready.add(id);
            l.onFullScreenVideoAdPreLoadSuccess(id);
            l.onFullScreenVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            if (listener != null) {
                listener.onFullScreenVideoAdPlayError(WindAdError.ERROR_NOT_READY, id);
            }
            return;
        }
        final WindFullScreenVideoAdListener l = listener;
        VideoPlaceholder.show(activity, "Sigmob full-screen video", v -> {
            if (l != null) {
                l.onFullScreenVideoAdClicked(id);
            }
        }, () -> {
            if (l != null) {
                l.onFullScreenVideoAdClosed(id);
            }
        });
        // Start and end fire as soon as the placeholder opens, before any close; a real video
        // reports its end only after playing.
        if (l != null) {
            l.onFullScreenVideoAdPlayStart(id);
            l.onFullScreenVideoAdPlayEnd(id);
        }
    }
}
