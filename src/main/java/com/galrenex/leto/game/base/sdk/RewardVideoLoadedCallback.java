/*
 * Relays a rewarded video load-success event to the owning rewarded video ad's listener, with ad
 * info parsed from the event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 激励视频广告加载成功回调
 * @see LetoRewardVideoAd
 */
final class RewardVideoLoadedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoRewardVideoAd rewardVideoAd;

    RewardVideoLoadedCallback(LetoRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // A null listener drops the event; a null parse result is still delivered as the ad info.
        if (rewardVideoAd._listener != null) {
            rewardVideoAd._listener.onRewardedVideoAdLoaded(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
