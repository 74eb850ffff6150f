/*
 * Relays a banner close event to the owning banner ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 横幅广告关闭回调
 * @see LetoBannerAd
 */
final class BannerCloseCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoBannerAd bannerAd;

    BannerCloseCallback(LetoBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // With no listener set, the close is ignored; nothing else is released here, unlike the
        // close handlers of other ad kinds.
        if (bannerAd._listener != null) {
            bannerAd._listener.onBannerAdClose(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
