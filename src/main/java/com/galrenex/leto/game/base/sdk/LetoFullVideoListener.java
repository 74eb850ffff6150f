package com.galrenex.leto.game.base.sdk;

public interface LetoFullVideoListener {
    void onFullVideoAdLoaded(LetoAdInfo adInfo);

    void onFullVideoAdShow(LetoAdInfo adInfo);

    void onFullVideoAdClicked(LetoAdInfo adInfo);

    void onFullVideoAdClosed(LetoAdInfo adInfo);

    void onFullVideoAdFailed(LetoAdError error);

    void onReward();
}
