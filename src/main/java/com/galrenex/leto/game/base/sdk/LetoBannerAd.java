package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 横幅广告
 */
public class LetoBannerAd {
    LetoAdApi.Ad _ad;
    LetoBannerListener _listener;
    private final LetoAdApi _adApi;

    public LetoBannerAd(LetoAdApi adApi, LetoBannerListener listener) {
        _adApi = adApi;
        _listener = listener;
        create();
    }

    private void create() {
        _ad = _adApi.createAd(AdManager.TYPE_BANNER);
        _ad.onLoad(new BannerLoadedCallback(this));
        _ad.onShow(new BannerShowCallback(this));
        _ad.onClick(new BannerClickCallback(this));
        _ad.onClose(new BannerCloseCallback(this));
        _ad.onError(new BannerErrorCallback(this));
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

    public void setListener(LetoBannerListener listener) {
        _listener = listener;
    }
}
