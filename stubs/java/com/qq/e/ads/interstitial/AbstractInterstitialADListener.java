/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

/** The legacy interstitial's listener: every callback does nothing unless overridden. */
public abstract class AbstractInterstitialADListener {
    public void onADReceive() {
    }

    public void onNoAD(AdError error) {
    }

    public void onADOpened() {
    }

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
