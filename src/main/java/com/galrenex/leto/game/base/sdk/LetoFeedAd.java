package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 信息流广告
 */
public class LetoFeedAd {
    LetoAdApi.Ad _ad;
    LetoFeedListener _listener;
    private final LetoAdApi _adApi;

    public LetoFeedAd(LetoAdApi adApi, LetoFeedListener listener) {
        _adApi = adApi;
        _listener = listener;
        create();
    }

    private void create() {
        _ad = _adApi.createAd(AdManager.TYPE_FEED);
        _ad.onLoad(new FeedLoadedCallback(this));
        _ad.onShow(new FeedShowCallback(this));
        _ad.onClick(new FeedClickCallback(this));
        _ad.onClose(new FeedCloseCallback(this));
        _ad.onError(new FeedErrorCallback(this));
    }

    public void load() {
        if (_ad == null) {
            create();
        }
        _ad.load();
    }

    public void show() {
        if (_ad != null) {
            _ad.show();
        }
    }

    public void destroy() {
        if (_ad != null) {
            _ad.destroy();
            _ad = null;
        }
    }

    public void setListener(LetoFeedListener listener) {
        _listener = listener;
    }
}
