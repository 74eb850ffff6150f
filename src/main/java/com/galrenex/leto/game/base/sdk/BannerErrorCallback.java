/*
 * Turns a banner error event into a LetoAdError carrying the payload's errMsg and hands it to the
 * banner ad's listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 横幅广告错误回调
 * @see LetoBannerAd
 */
final class BannerErrorCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoBannerAd bannerAd;

    BannerErrorCallback(LetoBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {

        if (bannerAd._listener != null) {
            // No ad info is parsed for errors; only the errMsg text reaches the listener, or a
            // fixed default message when the key is absent.
            bannerAd._listener.onBannerAdError(new LetoAdError(jsonObject.optString("errMsg", "未知错误")));
        }
    }
}
