/*
 * Adapts the com.qq.e reward video SDK to the library's IRewardVideoListener. loadAd stores the
 * listener, clears the reward flag and starts a load with this object as the SDK listener.
 * onADLoad then shows the ad at once, onReward sets the flag, and onADClose reports a verified or
 * zero result based on it. Construction failures and SDK errors both reach the listener's onError.
 * Another loadAd call replaces the listener and the ad, so one instance tracks one ad at a time.
 */
package com.sylavex.ads;

import android.app.Activity;

import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoError;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoResult;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoAd implements RewardVideoADListener {

    public IRewardVideoListener listener;
    public RewardVideoAD rewardVideoAd;
    /**
     * Set by onReward and read in onADClose. Each loadAd resets it to false so that a reward from
     * an earlier ad is not carried over.
     */
    public boolean rewarded;

    public void loadAd(Activity activity, AdConfig adConfig, IRewardVideoListener listener) {
        this.listener = listener;
        rewarded = false;
        try {
            rewardVideoAd = new RewardVideoAD(activity, adConfig.gdt.configVideo.advertId, this);
            rewardVideoAd.loadAD();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new RewardVideoError(-3, e.getMessage()));
            }
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADLoad() {
        if (rewardVideoAd != null) {
            // Shows the ad as soon as it loads, so loading and showing are a single step for the
            // caller.
            rewardVideoAd.showAD();
        }
    }

    @Override
    public void onADShow() {
        if (listener != null) {
            // Show and click events are passed through as they arrive. Cached, expose and
            // video-complete events are dropped.
            listener.onAdShow();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        rewarded = true;
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onADClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
        // The result is verified only if onReward fired before close.
        if (listener != null) {
            RewardVideoResult result = new RewardVideoResult(rewarded ? RewardVideoResult.RESULT_VERIFIED : 0);
            listener.onComplete(result);
        }
    }

    @Override
    public void onError(AdError adError) {
        if (listener != null) {
            // A null AdError is still reported, as a null error object.
            RewardVideoError error = null;
            if (adError != null) {
                error = new RewardVideoError(adError.getErrorCode(), adError.getErrorMsg());
            }
            listener.onError(error);
        }
    }
}
