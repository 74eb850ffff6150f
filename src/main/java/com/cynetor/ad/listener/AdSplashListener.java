/*
 * Nine callbacks for a splash ad. onAdTick passes milliseconds, and skip, timeout, no fill and
 * dismissal each have their own call.
 */
package com.cynetor.ad.listener;

/**
 * Callbacks of a splash ad.
 */
public interface AdSplashListener {
    void onAdPresent();

    void onAdTick(long millisUntilFinished);

    void onAdClicked(int interactionType);

    void onAdExposure();

    void onAdSkip();

    void onTimeout();

    void onNoAd();

    void onAdDismissed();

    void onError(String errorMsg, int errorCode);
}
