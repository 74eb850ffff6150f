/*
 * Drives one CSJ reward video through its SDK callbacks. loadAd checks the slot and requests a
 * vertical ad with this object as the load listener. onRewardVideoAdLoad then registers it as the
 * interaction listener and shows the ad at once. The callbacks are mapped onto the
 * IRewardVideoListener. The rewarded flag links onRewardVerify to onAdClose, so a verification
 * only counts if it arrives before the close.
 */
package com.sylavex.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoError;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoResult;

/**
 * CSJ reward video ("csj" channel, slot cjs.configVideo.advertId): shows the ad once loaded and
 * reports completion with the reward flag when it closes. A missing slot is error -4.
 */
public class RewardVideoLoader implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    public Activity activity;
    public AdConfig adConfig;
    public IRewardVideoListener listener;
    public boolean rewarded;

    public RewardVideoLoader(Activity activity, AdConfig adConfig, IRewardVideoListener listener) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.listener = listener;
    }

    public void loadAd() {
        // A missing link anywhere in the config chain, or an empty slot id, ends here without any
        // request being sent.
        if (adConfig == null || adConfig.cjs == null || adConfig.cjs.configVideo == null
                || TextUtils.isEmpty(adConfig.cjs.configVideo.advertId)) {
            if (listener != null) {
                listener.onError(new RewardVideoError(-4, "穿山甲广告位未配置"));
            }
            return;
        }
        // Resets the flag so that a reused loader does not carry over a verification from an
        // earlier video.
        rewarded = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.cjs.configVideo.advertId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // A new TTAdNative is made for each call from the stored activity. Results come back
        // through onError or onRewardVideoAdLoad.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(new RewardVideoError(code, message));
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(this);
        ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes");
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            // The result is RESULT_VERIFIED only when the last onRewardVerify reported true, and 0
            // otherwise. A video closed without verification still completes, but unrewarded.
            listener.onComplete(new RewardVideoResult(rewarded ? RewardVideoResult.RESULT_VERIFIED : 0));
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        // Playback failures reuse code -4, the same code as a missing slot.
        if (listener != null) {
            listener.onError(new RewardVideoError(-4, "穿山甲视频播放失败"));
        }
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
        rewarded = verify;
    }

    @Override
    public void onSkippedVideo() {
    }
}
