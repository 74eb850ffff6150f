package com.cynetor.ad.listener;

import com.cynetor.ad.models.Meta_Group;

import java.util.List;

/**
 * Callbacks of a self-render feed ad: the caller draws the ads it is handed.
 */
public interface AdFeedRenderListener {
    /**
     * The loaded ads are handed over as Meta_Group objects for the caller to draw.
     */
    void onADLoades(List<Meta_Group> groups);

    /**
     * The clicked ad is passed back so the caller knows which drawn ad it was.
     */
    void onAdClicked(int interactionType, Meta_Group group);

    void onAdExposure();

    void onError(String errorMsg, int errorCode);

    /** Video events of a video ad. */
    interface VideoAdListener {
        void onVideoInit();

        void onVideoLoading();

        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoCompleted();

        void onVideoError(String errorMsg, int errorCode);
    }
}
