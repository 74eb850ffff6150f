/*
 * Declares a feed native ad: show and release, listeners for feed events, for video events through
 * AdFeedNativeListener.VideoAdListener, and for downloads, installs and ad changes, plus user and
 * channel ids. Unlike FeedNativeViewAd it takes no size, duration or container.
 */
package com.cynetor.ad;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface FeedNativeAd {
    void show();

    void setVideoAdListener(AdFeedNativeListener.VideoAdListener videoAdListener);

    void setFeedNativeListener(AdFeedNativeListener feedNativeListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);
}
