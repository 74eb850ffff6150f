/*
 * Made through AdsView. Set the listeners and refresh first, because showAd reads them when the
 * server answers on the main thread. Each showAd builds a new BannerAdView and releases the
 * previous one.
 */
package com.cynetor.ad.vo.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.cynetor.ad.BannerAdView;
import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AppDownloadListener;

import java.util.ArrayList;

/**
 * A banner for a slot: the server's ad, its images rotating every refresh seconds (0: the
 * server's interval); with no fill the listener hears onNoAd.
 */
public final class BannerView {
    private final Activity activity;
    private final ViewGroup container;
    private final int posId;
    private final boolean showClose;
    private AdBannerListener listener;
    private AppDownloadListener downloadListener;
    /**
     * In seconds. The default 0 defers to the server's interval.
     */
    private int refresh;
    private BannerAdView adView;

    BannerView(Activity activity, ViewGroup container, int posId, boolean showClose) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.showClose = showClose;
    }

    public void setAdListener(AdBannerListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(AppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public void showAd() {
        AdsView.request(activity, posId, AdsView.TYPE_BANNER, group -> {
            // Releasing the old view keeps repeated showAd calls from stacking banners.
            if (adView != null) {
                adView.release();
            }
            // Built even when group is null, for no fill.
            adView = new BannerAdView(activity, container, String.valueOf(posId), showClose, group);
            adView.setBannerListener(listener);
            adView.setDownloadListener(downloadListener);
            // An explicit refresh wins. Otherwise a positive server reload time is used, for
            // example refresh 0 and reload 30 give 30. Otherwise BannerAdView keeps its own
            // default.
            if (refresh > 0) {
                adView.setDuration(refresh);
            } else if (group != null && group.getReloadTime() > 0) {
                adView.setDuration((int) group.getReloadTime());
            }
            // When the view changes ad, the banner only reports onNoAd, with no fallback network.
            adView.setChangeAdListener((failed, times) -> {
                if (listener != null) {
                    listener.onNoAd();
                }
            }, new ArrayList<>());
            adView.show();
        });
    }

    public void destroy() {
        if (adView != null) {
            adView.release();
        }
    }
}
