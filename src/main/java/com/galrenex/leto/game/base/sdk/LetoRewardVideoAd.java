package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 激励视频广告
 */
public class LetoRewardVideoAd {
    LetoAdApi.Ad _ad;
    LetoRewardedVideoListener _listener;
    private final LetoAdApi _adApi;

    public LetoRewardVideoAd(LetoAdApi adApi, LetoRewardedVideoListener listener) {
        _adApi = adApi;
        _listener = listener;
        create();
    }

    private void create() {
        _ad = _adApi.createAd(AdManager.TYPE_VIDEO);
        _ad.onLoad(new RewardVideoLoadedCallback(this));
        _ad.onShow(new RewardVideoShowCallback(this));
        _ad.onClick(new RewardVideoClickedCallback(this));
        _ad.onClose(new RewardVideoClosedCallback(this));
        _ad.onError(new RewardVideoFailedCallback(this));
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

    public void setListener(LetoRewardedVideoListener listener) {
        _listener = listener;
    }
}
