/*
 * Loads a com.fulishe reward video and relays its events to an IRewardVideoListener. The
 * constructor checks the pj video config, stores the advert id and starts the load. onAdLoaded
 * then shows the ad and reports onAdShow at once, onRewards sets the flag, and onAdClosed turns
 * the flag into a verified or zero result. Failures during loading and during display both go to
 * onError.
 */
package com.sylavex.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.fulishe.ad.client.PxError;
import com.fulishe.ad.client.PxReward;
import com.fulishe.ad.client.PxRewardListener;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoError;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoResult;

public class PxRewardVideoAdapter implements PxRewardListener {
    public String advertId;
    public PxReward rewardAd;

    /**
     * Set only by onRewards and never reset, so each adapter instance serves a single ad.
     */
    public boolean rewarded;

    public IRewardVideoListener listener;

    public PxRewardVideoAdapter(Activity activity, AdConfig config, IRewardVideoListener listener) {
        this.listener = listener;
        // A null config, pj or configVideo, or an empty id, skips loading and reports code -9 with
        // a fixed message.
        if (config != null && config.pj != null && config.pj.configVideo != null && !TextUtils.isEmpty(config.pj.configVideo.advertId)) {
            advertId = config.pj.configVideo.advertId;
            rewardAd = new PxReward(activity, advertId, this);
            rewardAd.loadAd();
        } else if (listener != null) {
            listener.onError(new RewardVideoError(-9, "派金广告位配置为空"));
        }
    }

    public void onRewards() {
        rewarded = true;
    }

    public void onAdLoaded() {
        rewardAd.showAd();
        // onAdShow is sent right after showAd is called rather than from an SDK show event;
        // onAdExposed does nothing.
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    public void onAdFailed(PxError error) {
        if (this.listener != null) {
            // Load failures and playback errors are reported the same way, with the SDK's code and
            // message.
            this.listener.onError(new RewardVideoError(error.getErrorCode(), error.getErrorMessage()));
        }
    }

    public void onAdExposed() {
    }

    public void onAdClicked() {
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public void onAdError(PxError error) {
        if (this.listener != null) {
            this.listener.onError(new RewardVideoError(error.getErrorCode(), error.getErrorMessage()));
        }
    }

    public void onAdClosed() {
        if (this.listener != null) {
            // The result is verified only if onRewards fired before the ad closed.
            this.listener.onComplete(new RewardVideoResult(rewarded ? RewardVideoResult.RESULT_VERIFIED : 0));
        }
    }
}
