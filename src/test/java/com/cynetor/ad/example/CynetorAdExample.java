/*
 * Shows the host-side calls into the SDK: init hands APP_ID to AdManager.InitAdManager, and each
 * other method builds one ad format for a slot, attaches the caller's listener and starts it.
 * Splash, banner and feed come from AdsView factories, the interstitial requests its ad through
 * AdRequestClient and builds the dialog itself, and rewardVideo shows a RewardVideoAd on the
 * activity. CynetorTestSupport calls init before each test, and RewardVideoTest opens its players
 * through rewardVideo.
 */
package com.cynetor.ad.example;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cynetor.ad.AdRequestClient;
import com.cynetor.ad.InterstitialAdView;
import com.cynetor.ad.RewardVideoAd;
import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.vo.view.AdsView;
import com.cynetor.ad.vo.view.BannerView;
import com.cynetor.ad.vo.view.FeedNativeView;
import com.cynetor.ad.vo.view.SplashView;

import java.util.List;

/**
 * How a host uses the SDK: init once with its app id, then put each ad format into an activity.
 */
public final class CynetorAdExample {
    /**
     * The app id the SDK is initialised with.
     */
    public static final String APP_ID = "demo-app";

    public static void init(Context context) {
        AdManager.InitAdManager(context, APP_ID);
    }

    public static SplashView splash(Activity activity, ViewGroup container, int slot, AdSplashListener listener) {
        SplashView splash = AdsView.initSplash(activity, container, slot);
        splash.setAdListener(listener);
        splash.showAd();
        return splash;
    }

    public static BannerView banner(Activity activity, ViewGroup container, int slot, AdBannerListener listener) {
        BannerView banner = AdsView.initBanner(activity, container, slot, true);
        banner.setAdListener(listener);
        banner.showAd();
        return banner;
    }

    public static FeedNativeView feed(Activity activity, ViewGroup container, int slot, AdFeedNativeListener listener) {
        FeedNativeView feed = AdsView.initFeedNative(activity, container, slot);
        feed.setAdListener(listener);
        feed.loadAd();
        return feed;
    }

    /** Asks the server for the slot's ad and shows it as a dialog. */
    public static void interstitial(final Activity activity, final int slot, final AdInteractionListener listener) {
        // The answer can arrive off the main thread, so the dialog is built inside runOnUiThread.
        AdRequestClient.getInstance().requestAd(activity, slot, 3, (requestId, ads, type) -> {
            // Only the first ad is used; a null list gives the view a null ad.
            final Meta_Group ad = ads == null ? null : ((List<Meta_Group>) ads).get(0);
            activity.runOnUiThread(() -> {
                InterstitialAdView view = new InterstitialAdView(activity, String.valueOf(slot), ad);
                view.setInteractionListener(listener);
                view.show();
            });
        });
    }

    public static RewardVideoAd rewardVideo(Activity activity, int slot, AdRewardVideoListener listener) {
        RewardVideoAd ad = new RewardVideoAd(activity, slot, null);
        ad.setRewardVideoListener(listener);
        ad.showOn(activity);
        return ad;
    }
}
