/*
 * Reports a splash dismissal to the listener with parsed ad info, then destroys the underlying ad
 * and clears the reference.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 开屏广告关闭回调，关闭后销毁广告
 * @see LetoSplashAd
 */
final class SplashDismissedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoSplashAd splashAd;

    SplashDismissedCallback(LetoSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (splashAd._listener != null) {
            splashAd._listener.onDismissed(AdInfoParser.parseAdInfo(jsonObject));
        }

        // Runs after the listener call and even with no listener set, so every dismissal releases
        // the ad.
        splashAd._ad.destroy();
        splashAd._ad = null;
    }
}
