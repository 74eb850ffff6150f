/*
 * Made through AdsView, with listeners set before showAd. When the server answers, it builds a
 * SplashAdView for that answer, even a null one. If that view signals a change of ad, it loads the
 * GDT splash into the same container with the same listener.
 */
package com.cynetor.ad.vo.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.cynetor.ad.GdtSplashAd;
import com.cynetor.ad.SplashAdView;
import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.listener.AppDownloadListener;

import java.util.ArrayList;

/**
 * A splash for a slot: the server's ad with a five-second skip countdown, else GDT's.
 */
public final class SplashView {
    private final Activity activity;
    private final ViewGroup container;
    private final int posId;
    private AdSplashListener listener;
    private AppDownloadListener downloadListener;
    private SplashAdView adView;
    private GdtSplashAd gdtAd;

    SplashView(Activity activity, ViewGroup container, int posId) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
    }

    public void setAdListener(AdSplashListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(AppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showAd() {
        AdsView.request(activity, posId, AdsView.TYPE_SPLASH, group -> {
            // A null group is still passed on.
            adView = new SplashAdView(activity, container, String.valueOf(posId), group);
            adView.setSplashListener(listener);
            adView.setDownloadListener(downloadListener);
            // 5000 ms gives the five-second countdown.
            adView.setDuration(5000);
            adView.setChangeAdListener((failed, times) -> {
                // The slot id doubles as the second argument.
                gdtAd = new GdtSplashAd(activity, container, posId, String.valueOf(posId));
                gdtAd.setSplashListener(listener);
                gdtAd.load();
            }, new ArrayList<>());
            adView.show();
        });
    }

    public void destroy() {
        // Only the server ad's view is released here.
        if (adView != null) {
            adView.release();
        }
    }
}
