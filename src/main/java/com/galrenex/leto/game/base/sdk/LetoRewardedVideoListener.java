package com.galrenex.leto.game.base.sdk;

public interface LetoRewardedVideoListener {
    void onRewardedVideoAdLoaded(LetoAdInfo adInfo);

    void onRewardedVideoAdShow(LetoAdInfo adInfo);

    void onRewardedVideoAdClicked(LetoAdInfo adInfo);

    void onRewardedVideoAdClosed(LetoAdInfo adInfo);

    void onRewardedVideoAdFailed(LetoAdError error);

    void onReward();
}
