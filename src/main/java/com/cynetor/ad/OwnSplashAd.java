package com.cynetor.ad;

import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * The SDK's own splash ad, served by the cynetor ad server, with its skip countdown.
 */
public interface OwnSplashAd {
    void show();

    void setDuration(int paramInt);

    void setSplashListener(AdSplashListener paramSplashListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);
}
