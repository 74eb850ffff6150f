/*
 * Relays an interstitial show event to the owning interstitial ad's listener, with ad info parsed
 * from the event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 插屏广告显示回调
 * @see LetoInterstitialAd
 */
final class InterstitialShowCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoInterstitialAd interstitialAd;

    InterstitialShowCallback(LetoInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is checked on every event, so clearing it stops later show notifications.
        if (interstitialAd._listener != null) {
            interstitialAd._listener.onInterstitialAdShow(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
