/* Stand-in (stubs/) for the Baidu ad SDK: a splash loads at once as a placeholder view, callbacks as a user would cause them; SplashAd.NO_FILL makes it answer no fill (tests). */
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    /** The landing page opened by a click was closed. */
    void onLpClosed();

    void onADLoaded();
}
