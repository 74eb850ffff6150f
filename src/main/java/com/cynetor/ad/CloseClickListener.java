/*
 * Handles taps on the close button: it tells the banner listener first, then empties the host
 * container, which removes the banner layout and any other views the container held.
 */
package com.cynetor.ad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    CloseClickListener(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    public final void onClick(View view) {
        if (this.bannerAdView.bannerListener != null) {
            this.bannerAdView.bannerListener.onAdClosed();
        }

        if (this.bannerAdView.container != null && this.bannerAdView.container.getChildCount() > 0) {
            this.bannerAdView.container.removeAllViews();
        }

    }

    private final BannerAdView bannerAdView;
}
