/*
 * Relays an interstitial click event to the owning interstitial ad's listener, with ad info parsed
 * from the event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 插屏广告点击回调
 * @see LetoInterstitialAd
 */
final class InterstitialClickCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoInterstitialAd interstitialAd;

    InterstitialClickCallback(LetoInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is read when the event arrives; a null listener means the click is dropped
        // with no other effect.
        if (interstitialAd._listener != null) {
            interstitialAd._listener.onInterstitialAdClicked(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
