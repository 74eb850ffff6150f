package com.cynetor.ad;

import android.view.View;

import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * A self-render feed ad of another platform: the ads come as Meta_Groups, the caller binds its
 * views.
 */
public interface FeedAd {
    void setAdInterval(int adInterval);

    void setVideoAdListener(AdFeedRenderListener.VideoAdListener videoListener);

    void setFeedRenderListener(AdFeedRenderListener adFeedRenderListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void load();

    void loadCount(int count);

    void bindAdToView(View view);

    void bindAdToViewAt(View view, int index);

    void clearFailedSources();
}
