package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 横幅广告
 */
public class LetoBannerAd extends LetoAd<LetoBannerListener> {

    public LetoBannerAd(LetoAdApi adApi, LetoBannerListener listener) {
        super(adApi, AdManager.TYPE_BANNER, listener);
    }

    @Override
    void register(LetoAdApi.Ad ad) {
        ad.onLoad(new BannerLoadedCallback(this));
        ad.onShow(new BannerShowCallback(this));
        ad.onClick(new BannerClickCallback(this));
        ad.onClose(new BannerCloseCallback(this));
        ad.onError(new BannerErrorCallback(this));
    }
}
