/*
 * Turns a full-screen video error event into a LetoAdError carrying the payload's errMsg and hands
 * it to the ad's listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 全屏视频广告错误回调
 * @see LetoFullVideoAd
 */
final class FullVideoFailedCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFullVideoAd fullVideoAd;

    FullVideoFailedCallback(LetoFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (fullVideoAd._listener != null) {
            // A missing errMsg gives an empty message; unlike the close handler, the underlying ad
            // is not destroyed here.
            fullVideoAd._listener.onFullVideoAdFailed(new LetoAdError(jsonObject.optString("errMsg", "")));
        }
    }
}
