/*
 * Wraps a loaded feed ad under its id and builds a FeedAdView around the ad's native view on the
 * first getView call. destroy calls removeFromSuperview on that view and destroys the ad, after
 * which getView returns null.
 */
package com.galrenex.leto.game.base.api.adext;

import com.galrenex.leto.game.base.be.BaseFeedAd;

/**
 * 已加载的信息流广告，按 id 由 ApiContainer 管理
 */
public class FeedAd {
    private final int adId;
    private BaseFeedAd feedAd;
    private FeedAdView view;

    public FeedAd(int adId, BaseFeedAd feedAd) {
        this.adId = adId;
        this.feedAd = feedAd;
    }

    public int getAdId() {
        return adId;
    }

    public FeedAdView getView() {
        // Returns null while the ad has no native view; once built, the wrapper is reused.
        if (view == null && feedAd != null && feedAd.getNativeView() != null) {
            view = new FeedAdView(feedAd.getNativeView().getContext(), feedAd.getNativeView());
        }
        return view;
    }

    public void destroy() {
        if (view != null) {
            view.removeFromSuperview();
            view = null;
        }
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }
}
