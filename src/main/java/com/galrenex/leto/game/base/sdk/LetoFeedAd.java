package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 信息流广告
 */
public class LetoFeedAd extends LetoAd<LetoFeedListener> {

    public LetoFeedAd(LetoAdApi adApi, LetoFeedListener listener) {
        super(adApi, AdManager.TYPE_FEED, listener);
    }

    @Override
    void register(LetoAdApi.Ad ad) {
        ad.onLoad(new FeedLoadedCallback(this));
        ad.onShow(new FeedShowCallback(this));
        ad.onClick(new FeedClickCallback(this));
        ad.onClose(new FeedCloseCallback(this));
        ad.onError(new FeedErrorCallback(this));
    }
}
