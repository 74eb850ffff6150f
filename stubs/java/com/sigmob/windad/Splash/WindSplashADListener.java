/* Stand-in (stubs/) for the Sigmob (WindAd) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresentScreen();

    void onSplashAdFailToPresent(WindAdError windAdError, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
