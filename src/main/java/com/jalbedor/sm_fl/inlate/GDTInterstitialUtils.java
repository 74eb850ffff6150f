/*
 * Loads a GDT native express 2 ad from the com.qq.e SDK into a FrameLayout, with all state in
 * static fields shared by every caller. initGDT checks its inputs, stores the container, then
 * configures and starts a load through a new NativeExpressAD2 bound to the static adListener.
 * After that it destroys any ad data still held. When loading succeeds, renderSuccess takes the
 * first ad, attaches event and media listeners and renders it; the view is added to the container
 * only once onRenderSuccess arrives. Tracked events go through AdTracker with ad type 2 and
 * position 2, and onDestory destroys the held ad and clears container.
 */
package com.jalbedor.sm_fl.inlate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;

import java.util.List;

public class GDTInterstitialUtils {
    private static NativeExpressAD2 mNativeExpressAD2;
    /**
     * Only the container passed to the most recent initGDT receives ads; an earlier caller's
     * container is dropped when initGDT runs again.
     */
    private static ViewGroup container;
    /**
     * The ad currently rendered; each successful load replaces it, and every callback in
     * renderSuccess reads it.
     */
    private static NativeExpressADData2 mNativeExpressADData2;

    /**
     * The listener is static and kept by onDestory(), so a later initGDT still gets its callbacks.
     */
    private static NativeExpressAD2.AdLoadListener adListener = new NativeExpressAD2.AdLoadListener() {
        @Override
        public void onLoadSuccess(List<NativeExpressADData2> list) {
            // Reports code 1 on load, before rendering; code 2 below is sent when no ad is
            // returned.
            AdTracker(2, 2, 1);
            renderSuccess(list);
        }

        @Override
        public void onNoAD(AdError error) {
            Log.i("mtta", "onNoAD: " + error);
            AdTracker(2, 2, 2);
        }
    };

    private static void renderSuccess(List<NativeExpressADData2> list) {
        Log.i("mtta", "renderAd: " + list.size());
        // container is the one set by the latest initGDT call; it is null after onDestory(), and a
        // late callback then shows nothing.
        if (list.size() <= 0 || container == null) {
            return;
        }
        container.removeAllViews();
        // Only the first ad is used, matching loadAd(1).
        mNativeExpressADData2 = list.get(0);
        Log.i("mtta", "renderAd:   eCPM level = " + mNativeExpressADData2.getECPMLevel() + "  Video duration: " + mNativeExpressADData2.getVideoDuration());
        mNativeExpressADData2.setAdEventListener(new AdEventListener() {
            @Override
            public void onClick() {
                AdTracker(2, 2, 9);
                Log.i("mtta", "onClick: " + mNativeExpressADData2);
            }

            @Override
            public void onExposed() {
                AdTracker(2, 2, 5);
                Log.i("mtta", "onExposed: " + mNativeExpressADData2);
            }

            @Override
            public void onRenderSuccess() {
                Log.i("mtta", "onRenderSuccess: " + mNativeExpressADData2);
                // The page may have been destroyed (container null) before the render ended.
                if (container == null) {
                    return;
                }
                // Clears the container before adding so it holds one ad view. Giving the ad view
                // the container's LayoutParams object makes it take the same width and height
                // settings.
                container.removeAllViews();
                if (mNativeExpressADData2.getAdView() != null && container != null) {
                    mNativeExpressADData2.getAdView().setLayoutParams(container.getLayoutParams());
                    container.addView(mNativeExpressADData2.getAdView());
                }
            }

            @Override
            public void onRenderFail() {
                AdTracker(2, 2, 4);
                Log.i("mtta", "onRenderFail: " + mNativeExpressADData2);
            }

            @Override
            public void onAdClosed() {
                AdTracker(2, 2, 7);
                Log.i("mtta", "onAdClosed: " + mNativeExpressADData2);
                // Closing removes the view and destroys the ad data, so showing another ad needs a
                // new initGDT call.
                container.removeAllViews();
                mNativeExpressADData2.destroy();
            }
        });
        // The media callbacks only log; video state does not affect tracking.
        mNativeExpressADData2.setMediaListener(new MediaEventListener() {
            @Override
            public void onVideoCache() {
                Log.i("mtta", "onVideoCache: " + mNativeExpressADData2);
            }

            @Override
            public void onVideoStart() {
                Log.i("mtta", "onVideoStart: " + mNativeExpressADData2);
            }

            @Override
            public void onVideoResume() {
                Log.i("mtta", "onVideoResume: " + mNativeExpressADData2);
            }

            @Override
            public void onVideoPause() {
                Log.i("mtta", "onVideoPause: " + mNativeExpressADData2);
            }

            @Override
            public void onVideoComplete() {
                Log.i("mtta", "onVideoComplete: " + mNativeExpressADData2);
            }

            @Override
            public void onVideoError() {
                Log.i("mtta", "onVideoError: " + mNativeExpressADData2);
            }
        });
        mNativeExpressADData2.render();
    }

    public static void initGDT(Context context, FrameLayout adContainer) {
        if (context == null) {
            ToastUtils.showShort("上下文获取失败");
            return;
        } else if (adContainer == null) {
            ToastUtils.showShort("布局为空");
            return;
        } else if (TextUtils.isEmpty(ADConstant.GDT_BANNER_TASK_FINISH_ID)) {
            com.jalbedor.baselibrary.utils.ToastUtils.allShow("广点通插屏初始化失败");
            return;
        }
        // Each call creates a new loader bound to the current adListener and stores adContainer for
        // the async callbacks.
        mNativeExpressAD2 = new NativeExpressAD2(context, ADConstant.GDT_BANNER_TASK_FINISH_ID, adListener);
        container = adContainer;
        // These options must be set before loadAd(1) starts the request. The ad is 300x200, and
        // video autoplays muted on Wi-Fi only, plays with sound on the detail page and is limited
        // to 0 to 60 seconds.
        mNativeExpressAD2.setAdSize(300, 200);
        VideoOption2.Builder builder = new VideoOption2.Builder();
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(60)
                .setMinVideoDuration(0);
        mNativeExpressAD2.setVideoOption2(builder.build());
        mNativeExpressAD2.loadAd(1);
        // Runs after loadAd and releases the ad still held from an earlier load;
        // mNativeExpressADData2 changes only when renderSuccess stores the new ad.
        destroyAd();
    }

    private static void destroyAd() {
        if (mNativeExpressADData2 != null) {
            Log.d("mtta", "destroyAD");
            mNativeExpressADData2.destroy();
        }
    }

    /**
     * @description: 广告埋点统计
     */
    public static void AdTracker(int adType, int adPosition, int eventCode) {
        // Forwards the three codes unchanged to AdHttpHolderUtils.report.
        AdHttpHolderUtils.report(adType, adPosition, eventCode);
    }

    public static void onDestory() {
        // With no successful load there is nothing to destroy; the loader mNativeExpressAD2 is
        // kept either way.
        if (mNativeExpressADData2 != null) {
            Log.d("mtta", "destroyAD");
            mNativeExpressADData2.destroy();//   页面结束的时候要调用该方法，防止内存泄露；
        }
        if (container != null) {
            container = null;
        }
    }

}
