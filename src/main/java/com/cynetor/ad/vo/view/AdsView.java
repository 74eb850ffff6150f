package com.cynetor.ad.vo.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.cynetor.ad.AdRequestClient;
import com.cynetor.ad.listener.TriggerCallBack;
import com.cynetor.ad.models.Meta_Group;

import java.util.List;

/**
 * The SDK's façade for hosts: each format asks the ad server for the slot and shows its own ad,
 * or, when the server has no fill, the slot's GDT code id through the Gdt* wrappers.
 */
public final class AdsView {
    /** Ad types sent with the request (6, reward video, is RewardVideoAd's own). */
    static final int TYPE_SPLASH = 1;
    static final int TYPE_BANNER = 2;
    static final int TYPE_FEED = 4;

    /**
     * The callback used by the three formats below.
     */
    interface Answer {
        /** On the main thread: the first ad the server answered, or null for no fill. */
        void onAd(Meta_Group group);
    }

    public static SplashView initSplash(Activity activity, ViewGroup container, int posId) {
        return new SplashView(activity, container, posId);
    }

    public static BannerView initBanner(Activity activity, ViewGroup container, int posId, boolean showClose) {
        return new BannerView(activity, container, posId, showClose);
    }

    public static FeedNativeView initFeedNative(Activity activity, ViewGroup container, int posId) {
        return new FeedNativeView(activity, container, posId);
    }

    /**
     * The server callback may arrive on any thread, so the answer is always posted to the main
     * thread.
     */
    static void request(Activity activity, int posId, int adType, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        AdRequestClient.getInstance().requestAd(activity, posId, adType, new TriggerCallBack() {
            @Override
            public void onTrigger(Object requestId, Object ads, Object type) {
                // Anything but a non-empty List counts as no fill. Only the first element is used,
                // and it must be a Meta_Group.
                List<?> list = ads instanceof List ? (List<?>) ads : null;
                final Meta_Group group = list == null || list.isEmpty() ? null : (Meta_Group) list.get(0);
                main.post(() -> answer.onAd(group));
            }
        });
    }
}
