/*
 * Declares an interaction ad with show and release, listeners for interaction, download, install
 * and ad-change events, and user and channel ids. Its setChangeAdListener calls the list adTypes,
 * as OwnSplashAd does.
 */
package com.cynetor.ad;

import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

public interface InteractionAd {
    void show();

    void setInteractionListener(AdInteractionListener interactionListener);

    void setDownloadListener(AppDownloadListener downloadListener);

    void setInstallListener(AppInstallListener installListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> adTypes);

    void setUserId(String userId);

    void release();

    void setChannelId(String channelId);
}
