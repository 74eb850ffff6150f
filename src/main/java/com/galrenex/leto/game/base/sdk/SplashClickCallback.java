/*
 * Relays a splash ad click event to the owning splash ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 开屏广告点击回调
 * @see LetoSplashAd
 */
final class SplashClickCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoSplashAd splashAd;

    SplashClickCallback(LetoSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is read when the event arrives; with none, the click is ignored.
        if (splashAd._listener != null) {
            splashAd._listener.onClick(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
