package com.galrenex.leto.game.base.sdk;

public interface LetoBannerListener {
    void onBannerAdLoaded(LetoAdInfo adInfo);

    void onBannerAdShow(LetoAdInfo adInfo);

    void onBannerAdClicked(LetoAdInfo adInfo);

    void onBannerAdClose(LetoAdInfo adInfo);

    void onBannerAdError(LetoAdError error);
}
