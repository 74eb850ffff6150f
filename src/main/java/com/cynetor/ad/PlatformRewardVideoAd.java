package com.cynetor.ad;

import android.app.Activity;

import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * A reward video ad of another platform: load, then show while not shown and not expired.
 */
public interface PlatformRewardVideoAd {
    void setRewardVideoListener(AdRewardVideoListener rewardVideoListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void loadAd();

    void showAd();

    void showAd(Activity activity);

    /**
     * Together with getExpireTimestamp, this gates showAd: show only while this is false and the
     * expiry has not passed.
     */
    boolean hasShown();

    long getExpireTimestamp();

    void reset();
}
