package com.cynetor.ad.listener;

/**
 * Callbacks of a feed (native express) ad.
 */
public interface AdFeedNativeListener {
    void onAdLoad();

    void onAdExposure();

    /**
     * Render failures come here rather than through onError.
     */
    void onRenderFail(String errorMsg, int errorCode);

    void onRenderSuccess();

    void onNoAd();

    void onAdClicked(int interactionType);

    void onAdClosed();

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
