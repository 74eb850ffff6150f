/*
 * Five callbacks an interstitial reports; onAdClicked passes the interaction type as an int.
 */
package com.cynetor.ad.listener;

/**
 * Callbacks of an interstitial ad.
 */
public interface AdInteractionListener {
    void onAdReceiv();

    void onAdExposure();

    void onAdClicked(int interactionType);

    void onAdClosed();

    void onError(String errorMsg, int errorCode);
}
