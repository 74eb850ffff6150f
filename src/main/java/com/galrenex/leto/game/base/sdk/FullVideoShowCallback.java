/*
 * Relays a full-screen video show event to the owning ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 全屏视频广告显示回调
 * @see LetoFullVideoAd
 */
final class FullVideoShowCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFullVideoAd fullVideoAd;

    FullVideoShowCallback(LetoFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // No state on the ad changes here; only the listener, when present, is told the video is
        // showing.
        if (fullVideoAd._listener != null) {
            fullVideoAd._listener.onFullVideoAdShow(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
