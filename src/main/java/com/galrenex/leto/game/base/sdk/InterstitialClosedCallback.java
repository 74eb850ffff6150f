/*
 * Handles the interstitial close event: it reports the close with parsed ad info, then destroys
 * the underlying ad and clears the reference.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 插屏广告关闭回调
 * @see LetoInterstitialAd
 */
final class InterstitialClosedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoInterstitialAd interstitialAd;

    InterstitialClosedCallback(LetoInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (interstitialAd._listener != null) {
            // The listener is notified before the ad is destroyed, so it still sees the ad object
            // while handling the close.
            interstitialAd._listener.onInterstitialAdClose(AdInfoParser.parseAdInfo(jsonObject));
        }

        // Runs even when no listener is set, so every close releases the ad.
        interstitialAd._ad.destroy();
        interstitialAd._ad = null;
    }
}
