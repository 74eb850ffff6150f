package com.cynetor.ad;

import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * A splash ad of another platform, loaded and shown into its container.
 */
public interface SplashAd {
    void setFetchTimeout(int fetchTimeout);

    void setSplashListener(AdSplashListener adSplashListener);

    /**
     * These are the same listener and list types as the other ad kinds.
     */
    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void load();

    /**
     * Empties the failed-source list kept for the fallback chain.
     */
    void clearFailedSources();
}
