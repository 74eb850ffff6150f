/*
 * Relays a full-screen video click event to the owning full-screen video ad's listener, with ad
 * info parsed from the event payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 全屏视频广告点击回调
 * @see LetoFullVideoAd
 */
final class FullVideoClickCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFullVideoAd fullVideoAd;

    FullVideoClickCallback(LetoFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is looked up per event; when it is null, the click produces no
        // notification.
        if (fullVideoAd._listener != null) {
            fullVideoAd._listener.onFullVideoAdClicked(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
