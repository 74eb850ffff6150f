/*
 * Callbacks a banner implementation reports to; onError carries a message and a numeric code.
 */
package com.cynetor.ad.listener;

/**
 * Callbacks of a banner ad.
 */
public interface AdBannerListener {
    void onAdReceiv();

    void onNoAd();

    void onAdExposure();

    void onAdClicked(int interactionType);

    void onAdClosed();

    void onAdDismiss();

    void onError(String errorMsg, int errorCode);
}
