/*
 * Turns an interstitial error event into a LetoAdError carrying the payload's errMsg and passes it
 * to the ad's listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 插屏广告错误回调
 * @see LetoInterstitialAd
 */
final class InterstitialFailedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoInterstitialAd interstitialAd;

    InterstitialFailedCallback(LetoInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (interstitialAd._listener != null) {
            // A missing errMsg gives an empty message; no ad info is parsed and the ad is not
            // released here.
            interstitialAd._listener.onInterstitialAdFailed(new LetoAdError(jsonObject.optString("errMsg", "")));
        }
    }
}
