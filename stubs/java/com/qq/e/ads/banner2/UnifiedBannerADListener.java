/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
