/*
 * Relays a feed ad show event to the owning feed ad's listener, with ad info parsed from the
 * payload.
 */
package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;

import org.json.JSONObject;

/**
 * 信息流广告显示成功回调
 * @see LetoFeedAd
 */
final class FeedShowCallback implements LetoAdApi.ILetoAdApiCallback {

    final LetoFeedAd feedAd;

    FeedShowCallback(LetoFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public final void onApiEvent(JSONObject jsonObject) {
        // With no listener set, the show event is dropped without any other effect.
        if (feedAd._listener != null) {
            feedAd._listener.onAdShow(AdInfoParser.parseAdInfo(jsonObject));
        }
    }
}
