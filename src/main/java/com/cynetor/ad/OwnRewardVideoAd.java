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

    void showOn(Activity paramActivity);

    void setRewardVideoListener(AdRewardVideoListener paramRewardVideoListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setAdData(Meta_Group paramMetaGroup);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);
}
