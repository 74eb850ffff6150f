/*
 * Relays an interstitial destroy event to the owning interstitial ad's listener, with ad info
 * parsed from the event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 插屏广告销毁回调
 * @see LetoInterstitialAd
 */
final class InterstitialDestroyCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoInterstitialAd interstitialAd;

    InterstitialDestroyCallback(LetoInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // Only notifies; unlike the close handler, this does not call destroy or clear the ad
        // reference itself.
        if (interstitialAd._listener != null) {
            interstitialAd._listener.onInterstitialAdDestroy(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
