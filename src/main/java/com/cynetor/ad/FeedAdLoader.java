package com.cynetor.ad;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * Feed广告API.
 */
public interface FeedAdLoader {
    /**设置广告源监听器*/
    void setChangeAdListener(ChangeAdListener changeAdListener,List<Object> sourceList);
    /**设置视频广告监听器*/
    void setVideoAdListener(AdFeedNativeListener.VideoAdListener videoListener);
    /**设置广告监听器*/
    void setFeedNativeListener(AdFeedNativeListener adFeedNativeListener);
    /**加载广告*/
    void load();
    /**清除failedSources列表*/
    void clearFailedSources();

}
