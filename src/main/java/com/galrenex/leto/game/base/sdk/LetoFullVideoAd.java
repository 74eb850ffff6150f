package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 全屏视频广告
 */
public class LetoFullVideoAd {
    LetoAdApi.Ad _ad;
    LetoFullVideoListener _listener;
    private final LetoAdApi _adApi;

    public LetoFullVideoAd(LetoAdApi adApi, LetoFullVideoListener listener) {
        _adApi = adApi;
        _listener = listener;
        create();
    }

    private void create() {
        _ad = _adApi.createAd(AdManager.TYPE_FULL_VIDEO);
        _ad.onLoad(new FullVideoLoadedCallback(this));
        _ad.onShow(new FullVideoShowCallback(this));
        _ad.onClick(new FullVideoClickCallback(this));
        _ad.onClose(new FullVideoClosedCallback(this));
        _ad.onError(new FullVideoFailedCallback(this));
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

    public void setListener(LetoFullVideoListener listener) {
        _listener = listener;
    }
}
