package com.galrenex.leto.game.base.sdk;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.be.AdManager;

/**
 * 激励视频广告
 */
public class LetoRewardVideoAd extends LetoAd<LetoRewardedVideoListener> {

    public LetoRewardVideoAd(LetoAdApi adApi, LetoRewardedVideoListener listener) {
        super(adApi, AdManager.TYPE_VIDEO, listener);
    }

    @Override
    void register(LetoAdApi.Ad ad) {
        ad.onLoad(new RewardVideoLoadedCallback(this));
        ad.onShow(new RewardVideoShowCallback(this));
        ad.onClick(new RewardVideoClickedCallback(this));
        ad.onClose(new RewardVideoClosedCallback(this));
        ad.onError(new RewardVideoFailedCallback(this));
    }
}
