/*
 * Declares a feed native ad that renders into a view. Besides show, it can be sized and shown
 * inside a given ViewGroup with a duration count. It takes the same feed, video, download, install
 * and ad-change listeners and the same ids as FeedNativeAd, and release ends its use.
 */
package com.cynetor.ad;

import android.view.ViewGroup;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface FeedNativeViewAd {
    void show();

    void setDuration(int duration);

    void setSize(int width, int height);

    void showIn(ViewGroup container, int durationCount);

    void setVideoAdListener(AdFeedNativeListener.VideoAdListener videoAdListener);

    void setFeedNativeListener(AdFeedNativeListener feedNativeListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);
}
