/*
 * Declares the calls an interstitial implementation answers: two listener setters, load and
 * release. It has no state or behaviour of its own.
 */
package com.cynetor.ad;

import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.ChangeAdListener;

import java.util.List;

/**
 * An interstitial ad of another platform.
 */
public interface InterstitialAd {
    void setInteractionListener(AdInteractionListener interactionListener);

    void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources);

    void load();

    void release();
}
