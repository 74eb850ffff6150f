/*
 * Relays a banner click event to the owning banner ad's listener, with ad info parsed from the
 * event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 横幅广告点击回调
 * @see LetoBannerAd
 */
final class BannerClickCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoBannerAd bannerAd;

    BannerClickCallback(LetoBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener field is read when the event arrives, so whatever listener is set at that
        // moment is used; with none, the event is dropped.
        if (bannerAd._listener != null) {
            bannerAd._listener.onBannerAdClicked(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
