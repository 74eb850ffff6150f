package com.cynetor.ad;

import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface BannerAd {
    void show();

    void setDuration(int paramInt);

    void setBannerListener(AdBannerListener paramBannerListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);
}
