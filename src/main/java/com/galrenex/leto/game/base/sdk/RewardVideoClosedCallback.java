/*
 * Handles the rewarded video close event: it grants the reward only when the payload says playback
 * ended, reports the close, then destroys the underlying ad and clears its reference.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 激励视频广告关闭回调
 * @see LetoRewardVideoAd
 */
final class RewardVideoClosedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoRewardVideoAd rewardVideoAd;

    RewardVideoClosedCallback(LetoRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (rewardVideoAd._listener != null) {
            // optBoolean gives false when "isEnded" is absent, so {"isEnded":true} calls onReward
            // before onRewardedVideoAdClosed, while an empty payload only reports the close.
            boolean isEnded = jsonObject.optBoolean("isEnded");

            if (isEnded) {
                rewardVideoAd._listener.onReward();
            }

            rewardVideoAd._listener.onRewardedVideoAdClosed(AdInfoParser.parseAdInfo(jsonObject));
        }

        // Runs after the listener calls and whether or not a listener exists, so each close
        // releases the ad and leaves no reference to it.
        rewardVideoAd._ad.destroy();
        rewardVideoAd._ad = null;
    }
}
