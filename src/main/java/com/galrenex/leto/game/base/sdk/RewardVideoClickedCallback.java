/*
 * Relays a rewarded video click event to the owning rewarded video ad's listener, with ad info
 * parsed from the event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 激励视频广告点击回调
 * @see LetoRewardVideoAd
 */
final class RewardVideoClickedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoRewardVideoAd rewardVideoAd;

    RewardVideoClickedCallback(LetoRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is read at event time; with none set, the click produces no notification at
        // all.
        if (rewardVideoAd._listener != null) {
            rewardVideoAd._listener.onRewardedVideoAdClicked(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
