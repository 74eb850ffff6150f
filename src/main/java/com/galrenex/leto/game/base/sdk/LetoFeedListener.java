package com.galrenex.leto.game.base.sdk;

public interface LetoFeedListener {
    void onAdLoaded(LetoAdInfo adInfo);

    void onAdShow(LetoAdInfo adInfo);

    void onAdClicked(LetoAdInfo adInfo);

    void onAdClose(LetoAdInfo adInfo);

    void onAdError(LetoAdError error);
}
