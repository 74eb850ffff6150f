/*
 * Declares what a banner ad offers callers: showing and releasing it, a display duration,
 * listeners for banner, download, install and ad-change events, and user and channel ids.
 * setChangeAdListener pairs its listener with a list of failed sources.
 */
package com.cynetor.ad;

import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface BannerAd {
    void show();

    void setDuration(int duration);

    void setBannerListener(AdBannerListener bannerListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);
}
