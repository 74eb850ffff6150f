/*
 * Each callback carries the AdConfig of the ad slot it concerns, so one listener can serve several
 * slots.
 */
package com.galrenex.leto.game.base.be;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * 广告平台适配器向宿主报告的事件
 */
public interface IAdListener {
    void onAdLoaded(AdConfig adConfig, int count);

    void onPresent(AdConfig adConfig);

    void onClick(AdConfig adConfig);

    void onDismissed(AdConfig adConfig);

    void onFailed(AdConfig adConfig, String msg);
}
