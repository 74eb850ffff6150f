package com.cynetor.ad;

import android.view.View;

import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface FeedRenderAd {
    void show();

    void setDuration(int paramInt);

    void bindView(View paramView);

    void bindViewWithType(View paramView, int paramInt);

    void setVideoAdListener(AdFeedRenderListener.VideoAdListener paramVideoAdListener);

    void setFeedRenderListener(AdFeedRenderListener paramFeedRenderListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);

    void recycle();
}
