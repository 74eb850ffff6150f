/*
 * Turns a rewarded video error event into a LetoAdError carrying the payload's errMsg and hands it
 * to the ad's listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 激励视频广告错误回调
 * @see LetoRewardVideoAd
 */
final class RewardVideoFailedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoRewardVideoAd rewardVideoAd;

    RewardVideoFailedCallback(LetoRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (rewardVideoAd._listener != null) {
            // A missing errMsg gives an empty message; no reward is granted and the ad is left as
            // is.
            rewardVideoAd._listener.onRewardedVideoAdFailed(new LetoAdError(jsonObject.optString("errMsg", "")));
        }
    }
}
