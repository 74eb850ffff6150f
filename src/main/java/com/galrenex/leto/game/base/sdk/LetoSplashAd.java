package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 开屏广告
 */
public class LetoSplashAd {
    LetoAdApi.Ad _ad;
    LetoSplashListener _listener;
    private final LetoAdApi _adApi;

    public LetoSplashAd(LetoAdApi adApi, LetoSplashListener listener) {
        _adApi = adApi;
        _listener = listener;
        create();
    }

    private void create() {
        _ad = _adApi.createAd(AdManager.TYPE_SPLASH);
        _ad.onLoad(new SplashLoadedCallback(this));
        _ad.onClick(new SplashClickCallback(this));
        _ad.onClose(new SplashDismissedCallback(this));
        _ad.onError(new SplashFailedCallback(this));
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

    public void setListener(LetoSplashListener listener) {
        _listener = listener;
    }
}
