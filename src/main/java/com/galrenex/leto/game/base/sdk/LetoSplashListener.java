package com.galrenex.leto.game.base.sdk;

public interface LetoSplashListener {
    void onAdLoaded(LetoAdInfo adInfo, int count);

    void onClick(LetoAdInfo adInfo);

    void onDismissed(LetoAdInfo adInfo);

    void onFailed(LetoAdError error);
}
