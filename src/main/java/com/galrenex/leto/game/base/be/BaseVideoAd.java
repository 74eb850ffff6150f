/*
 * Video adapters keep the same listener twice, the second time typed as IVideoAdListener for video
 * events.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * 视频（激励 / 全屏）广告适配器基类
 */
public abstract class BaseVideoAd extends BaseAd {
    protected IVideoAdListener mVideoAdListener;

    public BaseVideoAd(Context context, ViewGroup container, AdConfig adConfig, int adType, IVideoAdListener adListener) {
        super(context, container, adConfig, adType, adListener);
        // Assigned after super returns, so it is still null while onInit runs; use mAdListener
        // there.
        mVideoAdListener = adListener;
    }
}
