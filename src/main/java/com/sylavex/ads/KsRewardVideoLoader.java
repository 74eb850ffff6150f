/*
 * Loads and immediately shows a com.kwad reward video, relaying its events to an
 * IRewardVideoListener. The constructor parses the scene id from the config and starts the load,
 * so creating the object is the whole call. The SDK then calls onRewardVideoAdLoad, which shows
 * the first ad with this object as its interaction listener. onRewardVerify sets the flag that
 * onPageDismiss turns into a verified or zero result. Load errors and playback errors both go to
 * the listener's onError.
 */
package com.sylavex.ads;

import android.app.Activity;
import android.util.Log;

import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoError;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoResult;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsRewardVideoLoader implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {
    public long sceneId;
    /**
     * Starts false for each instance and is never reset in this class, so one loader covers a
     * single show.
     */
    public boolean rewarded;

    public Activity activity;

    public IRewardVideoListener listener;

    public KsRewardVideoLoader(Activity activity, AdConfig adConfig, IRewardVideoListener listener) {
        this.activity = activity;
        this.listener = listener;
        try {
            // A missing ks config or a non-numeric id throws here and is reported as code -2. For
            // example, "abc" raises a NumberFormatException whose message is passed on.
            sceneId = Long.parseLong(adConfig.ks.configVideo.advertId);
            loadRewardVideo();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new RewardVideoError(-2, e.getMessage()));
            }
        }
    }

    public void loadRewardVideo() {
        // An id that parses to 0 starts no load and reports nothing to the listener.
        if (sceneId != 0) {
            KsScene scene = new KsScene.Builder(sceneId)
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, this);
        }
    }

    @Override
    public void onError(int code, String msg) {
        RewardVideoError error = new RewardVideoError(code, msg);
        if (listener != null) {
            listener.onError(error);
        }
        Log.d("RewardVideoKs", "onError");
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // A null or empty list is ignored: neither an error nor a completion reaches the listener.
        // Only the first ad in the list is shown.
        if (adList != null && adList.size() > 0) {
            adList.get(0).setRewardAdInteractionListener(this);
            adList.get(0).showRewardVideoAd(activity, null);
            Log.d("RewardVideoKs", "onRewardVideoAdLoad");
        }
    }

    @Override
    public void onAdClicked() {
        Log.d("RewardVideoKs", "onAdClicked");
    }

    @Override
    public void onPageDismiss() {
        Log.d("RewardVideoKs", "onPageDismiss");
        // The result is verified only if onRewardVerify ran before the page was dismissed.
        RewardVideoResult result = new RewardVideoResult(rewarded ? RewardVideoResult.RESULT_VERIFIED : 0);
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.d("RewardVideoKs", "onVideoPlayError");
        // The extra value is sent as the message text; for example, extra 5 becomes the message
        // "5".
        RewardVideoError error = new RewardVideoError(code, String.valueOf(extra));
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("RewardVideoKs", "onVideoPlayEnd");
    }

    @Override
    public void onVideoPlayStart() {
        // Show is reported when the video starts playing, not when the ad loads.
        if (listener != null) {
            listener.onAdShow();
        }
        Log.d("RewardVideoKs", "onVideoPlayStart");
    }

    @Override
    public void onRewardVerify() {
        Log.d("RewardVideoKs", "onRewardVerify");
        rewarded = true;
    }
}
