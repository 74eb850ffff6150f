package com.cynetor.ad;

import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * 横幅广告API.
 */
public interface BannerAdLoader {
    /**
     * 设置广告间隔.
     *
     * @param adInterval 广告间隔
     */
    void setAdInterval(int adInterval);

    /**
     * 设置横幅广告监听器.
     *
     * @param adBannerListener 横幅广告监听器
     */
    void setBannerListener(AdBannerListener adBannerListener);

    /**
     * 设置多广告源监听器.
     *
     * @param changeAdListener 多广告源监听器
     */
    void setChangeAdListener(ChangeAdListener changeAdListener,List<Object> sourceList);

    /**加载广告*/
    void load();

    /**清除failedSources列表*/
    void clearFailedSources();

}
