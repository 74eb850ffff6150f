/*
 * Ten callbacks covering a reward video's load, caching, show, click, reward, completion and
 * close, plus errors with a message and a code.
 */
package com.cynetor.ad.listener;

/**
 * Callbacks of a reward video ad.
 */
public interface AdRewardVideoListener {
    void onAdLoad();

    void onNoAd();

    void onVideoCached();

    void onAdShow();

    void onAdExpose();

    void onAdClick(int interactionType);

    void onReward();

    void onVideoComplete();

    void onAdClose();

    void onError(String errorMsg, int errorCode);
}
