/*
 * Relays a splash load event to the owning splash ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 开屏广告加载回调
 * @see LetoSplashAd
 */
final class SplashLoadedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoSplashAd splashAd;

    SplashLoadedCallback(LetoSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (splashAd._listener != null) {
            // The second argument is always the constant 1 here, whatever the payload contains.
            splashAd._listener.onAdLoaded(AdInfoParser.parseAdInfo(jsonObject), 1);
        }
    }
}
