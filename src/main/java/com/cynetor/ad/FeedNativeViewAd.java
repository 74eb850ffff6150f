package com.cynetor.ad;

import android.view.ViewGroup;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface FeedNativeViewAd {
    void show();

    void setDuration(int paramInt);

    void setSize(int paramInt1, int paramInt2);

    void showIn(ViewGroup paramViewGroup, int paramInt);

    void setVideoAdListener(AdFeedNativeListener.VideoAdListener paramVideoAdListener);

    void setFeedNativeListener(AdFeedNativeListener paramFeedNativeListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);
}
