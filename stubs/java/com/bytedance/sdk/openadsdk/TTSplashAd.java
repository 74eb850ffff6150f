/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
