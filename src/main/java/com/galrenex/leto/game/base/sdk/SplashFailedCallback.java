/*
 * Turns a splash error event into a LetoAdError carrying the payload's errMsg and passes it to the
 * splash ad's listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 开屏广告错误回调
 * @see LetoSplashAd
 */
final class SplashFailedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoSplashAd splashAd;

    SplashFailedCallback(LetoSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (splashAd._listener != null) {
            // A missing errMsg gives an empty message; the ad is not destroyed on failure.
            splashAd._listener.onFailed(new LetoAdError(jsonObject.optString("errMsg", "")));
        }
    }
}
