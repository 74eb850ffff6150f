/*
 * Relays a feed ad close event to the owning feed ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 信息流广告关闭回调
 * @see LetoFeedAd
 */
final class FeedCloseCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFeedAd feedAd;

    FeedCloseCallback(LetoFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // Only notifies; the feed ad object is left as is after close.
        if (feedAd._listener != null) {
            feedAd._listener.onAdClose(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
