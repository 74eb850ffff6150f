package com.galrenex.leto.game.base.sdk;

public interface LetoInterstitialListener {
    void onInterstitialAdLoaded(LetoAdInfo adInfo);

    void onInterstitialAdShow(LetoAdInfo adInfo);

    void onInterstitialAdClicked(LetoAdInfo adInfo);

    void onInterstitialAdClose(LetoAdInfo adInfo);

    void onInterstitialAdFailed(LetoAdError error);

    void onInterstitialAdDestroy(LetoAdInfo adInfo);
}
