package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 全屏视频广告
 */
public class LetoFullVideoAd extends LetoAd<LetoFullVideoListener> {

    public LetoFullVideoAd(LetoAdApi adApi, LetoFullVideoListener listener) {
        super(adApi, AdManager.TYPE_FULL_VIDEO, listener);
    }

    @Override
    void register(LetoAdApi.Ad ad) {
        ad.onLoad(new FullVideoLoadedCallback(this));
        ad.onShow(new FullVideoShowCallback(this));
        ad.onClick(new FullVideoClickCallback(this));
        ad.onClose(new FullVideoClosedCallback(this));
        ad.onError(new FullVideoFailedCallback(this));
    }
}
