package com.cynetor.ad;

import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface InteractionAd {
    void show();

    void setInteractionListener(AdInteractionListener paramInteractionListener);

    void setDownloadListener(AppDownloadListener paramAppDownloadListener);

    void setInstallListener(AppInstallListener paramAppInstallListener);

    void setChangeAdListener(ChangeAdListener paramChangeAdListener, List<Object> paramList);

    void setUserId(String paramString);

    void release();

    void setChannelId(String paramString);
}
