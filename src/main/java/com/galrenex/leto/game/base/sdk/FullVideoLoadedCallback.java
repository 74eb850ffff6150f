/*
 * Relays a full-screen video load-success event to the owning ad's listener, with ad info parsed
 * from the payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 全屏视频广告加载成功回调
 * @see LetoFullVideoAd
 */
final class FullVideoLoadedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFullVideoAd fullVideoAd;

    FullVideoLoadedCallback(LetoFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // The listener is read at event time; with none, the load notification is skipped.
        if (fullVideoAd._listener != null) {
            fullVideoAd._listener.onFullVideoAdLoaded(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
