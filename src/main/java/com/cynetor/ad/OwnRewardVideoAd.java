package com.cynetor.ad;

import android.app.Activity;

import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.models.Meta_Group;

import java.util.List;

/**
 * The SDK's own reward video ad, served by the cynetor ad server and played in its own page.
 */
public interface OwnRewardVideoAd {
    void show();

    /**
     * A variant of show() that takes the activity to start the playing page from.
     */
    void showOn(Activity activity);

    void setRewardVideoListener(AdRewardVideoListener rewardVideoListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    /**
     * These are the same listener and list types as the other ad kinds.
     */
    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> adTypes);

    /**
     * Meta_Group is Serializable, so this ad can travel to the playing page as an Intent extra.
     */
    void setAdData(Meta_Group adData);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);
}
