package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 插屏广告
 */
public class LetoInterstitialAd {
    LetoAdApi.Ad _ad;
    LetoInterstitialListener _listener;
    private final LetoAdApi _adApi;

    public LetoInterstitialAd(LetoAdApi adApi, LetoInterstitialListener listener) {
        _adApi = adApi;
        _listener = listener;
        create();
    }

    private void create() {
        _ad = _adApi.createAd(AdManager.TYPE_INTERSTITIAL);
        _ad.onLoad(new InterstitialLoadedCallback(this));
        _ad.onShow(new InterstitialShowCallback(this));
        _ad.onClick(new InterstitialClickCallback(this));
        _ad.onClose(new InterstitialClosedCallback(this));
        _ad.onError(new InterstitialFailedCallback(this));
        _ad.onDestroy(new InterstitialDestroyCallback(this));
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

    public void setListener(LetoInterstitialListener listener) {
        _listener = listener;
    }
}
