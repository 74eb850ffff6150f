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

    /**
     * Sets the countdown length. Ticks reach the listener through AdSplashListener.onAdTick.
     */
    void setDuration(int duration);

    void setSplashListener(AdSplashListener splashListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    /**
     * These are the same listener and list types as the other ad kinds.
     */
    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> adTypes);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);
}
