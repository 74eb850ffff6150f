/*
 * Relays a banner show event to the owning banner ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 横幅广告显示成功回调
 * @see LetoBannerAd
 */
final class BannerShowCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoBannerAd bannerAd;

    BannerShowCallback(LetoBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is checked on each event, so clearing it stops further show notifications.
        if (bannerAd._listener != null) {
            bannerAd._listener.onBannerAdShow(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
