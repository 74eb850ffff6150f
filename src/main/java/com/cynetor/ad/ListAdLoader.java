package com.cynetor.ad;

import android.view.ViewGroup;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * Express feed ads placed into a list: every interval-th position from startIndex gets an ad.
 */
public interface ListAdLoader {
    void setVideoAdListener(AdFeedNativeListener.VideoAdListener videoAdListener);

    void setAdListener(AdFeedNativeListener adListener);

    void setChangeAdParams(ChangeAdListener changeAdListener, List<Object> adSources);

    /**
     * For example, startIndex 2 with interval 5 puts ads at positions 2, 7, 12, and so on.
     */
    void setStartIndexAndInterval(int startIndex, int interval);

    void loadAd();

    void loadAd(int adCount);

    /**
     * position is the list position being drawn. Only positions on the startIndex/interval pattern
     * are meant to hold an ad.
     */
    void renderAd(ViewGroup adContainer, int position);

    void destroy();
}
