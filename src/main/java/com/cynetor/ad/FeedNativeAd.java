package com.cynetor.ad;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface FeedNativeAd {
    void show();

    void setVideoAdListener(AdFeedNativeListener.VideoAdListener paramVideoAdListener);

    void setFeedNativeListener(AdFeedNativeListener paramFeedNativeListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);
}
