/*
 * Declares a feed ad that binds to a View the caller supplies, either plainly or with a duration
 * count, instead of placing itself in a container. It carries a duration, feed and video listeners
 * from AdFeedRenderListener, download, install and ad-change listeners, user and channel ids, and
 * both release and recycle.
 */
package com.cynetor.ad;

import android.view.View;

import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface FeedRenderAd {
    void show();

    void setDuration(int duration);

    void bindView(View view);

    void bindViewWithType(View view, int durationCount);

    void setVideoAdListener(AdFeedRenderListener.VideoAdListener videoAdListener);

    void setFeedRenderListener(AdFeedRenderListener feedRenderListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);

    void recycle();
}
