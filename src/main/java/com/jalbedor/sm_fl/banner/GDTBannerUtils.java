/*
 * Builds a UnifiedBannerView into a caller's FrameLayout and loads it, keeping one banner at a
 * time in the static bv. Each build removes and destroys the previous banner, then makes a new one
 * with the ID from ADConstant. Every banner shares one static listener that logs its events and
 * reports some of them through AdHttpHolderUtils. doRefreshBanner is the build-then-load path, and
 * onDestory destroys the current banner.
 */
package com.jalbedor.sm_fl.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;

public class GDTBannerUtils {
    private static UnifiedBannerView bv;
    /**
     * Shared by every banner built here. Receive, leave-application and overlay events are only
     * logged; no-ad, exposure, close and click events are also reported.
     */
    private static UnifiedBannerADListener unifiedListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            AdTracker(2,3,4);
            Log.d("mttad GDT", "onNoAD gdtbanner" + adError.getErrorCode() + adError.getErrorMsg());

        }

        @Override
        public void onADReceive() {
            Log.d("mttad GDT", "onADReceive ");

        }

        @Override
        public void onADExposure() {
            AdTracker(2,3,5);
            Log.d("mttad GDT", "onADExposure ");

        }

        @Override
        public void onADClosed() {
            AdTracker(2,3,7);
            Log.d("mttad GDT", "onADClosed ");

        }

        @Override
        public void onADClicked() {
            AdTracker(2,3,9);
            Log.d("mttad GDT", "onADClicked ");

        }

        @Override
        public void onADLeftApplication() {
            Log.d("mttad GDT", "onADLeftApplication ");

        }

        @Override
        public void onADOpenOverlay() {
            Log.d("mttad GDT", "onADOpenOverlay ");

        }

        @Override
        public void onADCloseOverlay() {
            Log.d("mttad GDT", "onADCloseOverlay ");

        }
    };



    /**
     * The old banner is taken out and destroyed before the ID check, so an empty
     * GDT_BANNER_BOTTOM_ID leaves the container without a banner and returns null after a toast.
     * The context must be an Activity, because it is cast to one.
     */
    public static UnifiedBannerView getBanner(Context context, FrameLayout bannerContainer) {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        if (TextUtils.isEmpty(ADConstant.GDT_BANNER_BOTTOM_ID)) {
            ToastUtils.showShort("广点通banner未配置");
            return null;
        }
        bv = new UnifiedBannerView((Activity) context, ADConstant.GDT_BANNER_BOTTOM_ID, unifiedListener);
        bannerContainer.removeAllViews();
        Log.d("gdt size",bannerContainer.getLayoutParams().height+" "+bannerContainer.getLayoutParams().width);
        // The banner reuses the container's own layout params, so it takes the container's width
        // and height.
        bannerContainer.addView(bv, bannerContainer.getLayoutParams());
        return bv;
    }

    /**
     * Gives the full screen width and a height of width / 6.4, rounded: a 1080 px wide screen
     * gives 1080 × 169 (168.75 rounded).
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Window window) {
        Point screenSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * 重新构造广告栏并加载广告
     */
    public static void doRefreshBanner(Context context, FrameLayout bannerContainer) {
        UnifiedBannerView bannerView = getBanner(context, bannerContainer);
        // A null banner means the ID was not set, so there is nothing to load.
        if (bannerView == null){
            return;
        }
        bannerView.loadAD();
    }

    /**
     * Destroys the current banner. The shared listener stays for the banners built later.
     */
    public static void onDestory(){
        if (bv!=null){
            bv.destroy();
        }
    }

    /**
     * Forwards the three codes unchanged to AdHttpHolderUtils.report.
     */
    public static void AdTracker(int adType, int scene, int event) {
        AdHttpHolderUtils.report(adType, scene, event);
    }
}
