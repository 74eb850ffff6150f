/*
 * Turns a tap on the banner into tracking calls and one follow-up action, chosen by the ad group's
 * interaction type. It reads the touch points that TouchPointListener stored on the BannerAdView
 * and the container size, so every tracking call gets the same tap geometry. Click tracking and
 * the hand-off to the package receiver run before the action, so they happen even when the action
 * later throws. Any exception is caught and passed to the banner listener with code 29912.
 */
package com.cynetor.ad;

import android.view.View;

import com.cynetor.ad.models.Ad_Trackings;

import java.util.List;

final class AdClickListener implements View.OnClickListener {
    AdClickListener(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    public final void onClick(View view) {
        try {
            if (this.bannerAdView.bannerListener != null) {
                this.bannerAdView.bannerListener.onAdClicked(this.bannerAdView.adGroup.getInteraction_Type());
            }

            // Sends the group's click-track URLs with both touch arrays and the container's width
            // and height as measured at click time.
            TrackingUtils.sendNoticeUrls(this.bannerAdView.adGroup.getClick_Track(), this.bannerAdView.rawTouchPoints, this.bannerAdView.localTouchPoints, this.bannerAdView.activity, this.bannerAdView.container.getWidth(), this.bannerAdView.container.getHeight());
            if (this.bannerAdView.packageReceiver != null) {
                // Gives the package receiver the trackings and request id now, so an install it
                // sees later can be reported with this tap's points.
                this.bannerAdView.packageReceiver.setTrackingData(this.bannerAdView.adGroup.getAd_Trackings(), this.bannerAdView.rawTouchPoints,
                        this.bannerAdView.localTouchPoints, this.bannerAdView.adGroup.getRequest_Id());
            }

            // Type 1 opens the click URL in the web activity, 2 downloads it, 6 tries a deeplink,
            // and 99 resolves a download link first; any other type gets only the tracking above.
            switch (this.bannerAdView.adGroup.getInteraction_Type()) {
                case 1:
                    TrackingUtils.openWebActivity(this.bannerAdView.activity, this.bannerAdView.adGroup.getClick_Url(), "banner", this.bannerAdView.userId, this.bannerAdView
                            .channelId);
                    break;
                case 2:
                    this.bannerAdView.startDownload(this.bannerAdView.adGroup.getClick_Url(), this.bannerAdView.adGroup);
                    break;
                case 6:
                    // Event 10000 goes out first for this type. Then exactly one of two follows:
                    // 10001 when the deeplink opened, or 10002 when it was blank or failed, and in
                    // that case the click URL opens in the web activity.
                    TrackingUtils.sendTrackingEventWithAgent(this.bannerAdView.activity, this.bannerAdView.adGroup.getAd_Trackings(), 10000, this.bannerAdView.rawTouchPoints, this
                            .bannerAdView.localTouchPoints, this.bannerAdView.container.getWidth(), this.bannerAdView.container.getHeight());
                    if (!AdUtils.isBlankOrNull(this.bannerAdView.adGroup.getDeeplink())) {
                        if (AdUtils.openUrlInBrowser(this.bannerAdView.activity, this.bannerAdView.adGroup.getDeeplink())) {
                            TrackingUtils.sendTrackingEventWithAgent(this.bannerAdView.activity, this.bannerAdView.adGroup.getAd_Trackings(), 10001, this.bannerAdView
                                    .rawTouchPoints, this.bannerAdView.localTouchPoints, this.bannerAdView.container.getWidth(), this.bannerAdView.container.getHeight());
                        } else {
                            TrackingUtils.sendTrackingEventWithAgent(this.bannerAdView.activity, this.bannerAdView.adGroup.getAd_Trackings(), 10002, this.bannerAdView
                                    .rawTouchPoints, this.bannerAdView.localTouchPoints, this.bannerAdView.container.getWidth(), this.bannerAdView.container.getHeight());
                            TrackingUtils.openWebActivity(this.bannerAdView.activity, this.bannerAdView.adGroup.getClick_Url(), "banner", this.bannerAdView.userId, this
                                    .bannerAdView.channelId);
                        }
                    } else {
                        TrackingUtils.sendTrackingEventWithAgent(this.bannerAdView.activity, this.bannerAdView.adGroup.getAd_Trackings(), 10002, this.bannerAdView
                                .rawTouchPoints, this.bannerAdView.localTouchPoints, this.bannerAdView.container.getWidth(), this.bannerAdView.container.getHeight());
                        TrackingUtils.openWebActivity(this.bannerAdView.activity, this.bannerAdView.adGroup.getClick_Url(), "banner", this.bannerAdView.userId, this
                                .bannerAdView.channelId);
                    }
                    break;
                case 99:
                    AdRequestClient.getInstance();
                    // [0] is the download url, [1] the click id put into the tracking urls
                    String[] link = AdRequestClient.resolveDstLink(this.bannerAdView.adGroup.getClick_Url());
                    // A null result ends the click with no download and no change to the
                    // trackings.
                    if (link != null) {
                        for (int i = 0; i < this.bannerAdView.adGroup.getAd_Trackings().size(); ++i) {
                            Ad_Trackings trackings = this.bannerAdView.adGroup.getAd_Trackings().get(i);
                            List<String> trackingUrls = trackings.getTrackingUrls();

                            for (int j = 0; j < trackingUrls.size(); ++j) {
                                // Rewrites each URL in place in the group's own list, so later
                                // tracking calls on this group carry the click id, e.g.
                                // "...?c=__CLICK_ID__" becomes "...?c=" followed by link[1].
                                trackingUrls.set(j, trackingUrls.get(j).replace("__CLICK_ID__", link[1]));
                            }

                            this.bannerAdView.adGroup.getAd_Trackings().set(i, trackings);
                        }

                        // Downloads from the resolved URL, not from the click URL.
                        this.bannerAdView.startDownload(link[0], this.bannerAdView.adGroup);
                    }
            }
        } catch (Exception e) {
            if (this.bannerAdView.bannerListener != null) {
                this.bannerAdView.bannerListener.onError(e.getMessage(), 29912);
            }
        }

    }

    private final BannerAdView bannerAdView;
}
