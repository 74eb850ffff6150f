/*
 * Turns a feed ad error event into a LetoAdError carrying the payload's errMsg and hands it to the
 * feed ad's listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 信息流广告错误回调
 * @see LetoFeedAd
 */
final class FeedErrorCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFeedAd feedAd;

    FeedErrorCallback(LetoFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        if (feedAd._listener != null) {
            // A missing errMsg gives an empty message rather than the fixed text the banner error
            // callback uses.
            feedAd._listener.onAdError(new LetoAdError(jsonObject.optString("errMsg", "")));
        }
    }
}
