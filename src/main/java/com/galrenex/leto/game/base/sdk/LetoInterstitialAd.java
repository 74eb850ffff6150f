package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 插屏广告
 */
public class LetoInterstitialAd extends LetoAd<LetoInterstitialListener> {

    public LetoInterstitialAd(LetoAdApi adApi, LetoInterstitialListener listener) {
        super(adApi, AdManager.TYPE_INTERSTITIAL, listener);
    }

    @Override
    void register(LetoAdApi.Ad ad) {
        ad.onLoad(new InterstitialLoadedCallback(this));
        ad.onShow(new InterstitialShowCallback(this));
        ad.onClick(new InterstitialClickCallback(this));
        ad.onClose(new InterstitialClosedCallback(this));
        ad.onError(new InterstitialFailedCallback(this));
        ad.onDestroy(new InterstitialDestroyCallback(this));
    }
}
