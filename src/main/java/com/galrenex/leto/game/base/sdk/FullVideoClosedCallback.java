/*
 * Handles the full-screen video close event: it grants the reward when the payload says playback
 * ended, reports the close, then destroys the underlying ad and clears its reference.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 全屏视频广告关闭回调
 * @see LetoFullVideoAd
 */
final class FullVideoClosedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFullVideoAd fullVideoAd;

    FullVideoClosedCallback(LetoFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (fullVideoAd._listener != null) {
            // optBoolean gives false when "isEnded" is missing, so a payload such as
            // {"isEnded":true} triggers onReward then onFullVideoAdClosed, while {} triggers only
            // the close.
            boolean isEnded = jsonObject.optBoolean("isEnded");

            if (isEnded) {
                fullVideoAd._listener.onReward();
            }

            fullVideoAd._listener.onFullVideoAdClosed(AdInfoParser.parseAdInfo(jsonObject));
        }

        // Runs whether or not a listener is set, after the listener has been notified, so the ad
        // is released on every close and no reference to it remains.
        fullVideoAd._ad.destroy();
        fullVideoAd._ad = null;
    }
}
