package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 开屏广告
 */
public class LetoSplashAd extends LetoAd<LetoSplashListener> {

    public LetoSplashAd(LetoAdApi adApi, LetoSplashListener listener) {
        super(adApi, AdManager.TYPE_SPLASH, listener);
    }

    @Override
    void register(LetoAdApi.Ad ad) {
        ad.onLoad(new SplashLoadedCallback(this));
        ad.onClick(new SplashClickCallback(this));
        ad.onClose(new SplashDismissedCallback(this));
        ad.onError(new SplashFailedCallback(this));
    }
}
