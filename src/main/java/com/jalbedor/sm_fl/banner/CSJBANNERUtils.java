/*
 * Loads one banner express ad through the ad SDK, renders it and places the rendered view in a
 * caller's ViewGroup. Load, render, show, click, dismiss and download events are reported through
 * AdHttpHolderUtils with fixed codes. State is static and shared by every caller: mTTAd holds the
 * last loaded ad, startTime the moment its render began, and mHasShowDownloadActive a one-time
 * flag. initCSJInteractionExpressAd must run before showAD has an ad to render, and onDestory
 * destroys the last loaded ad.
 */
package com.jalbedor.sm_fl.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

import me.jessyan.autosize.AutoSize;

public class CSJBANNERUtils {
    private static View view;
    /**
     * Set just before render, so the render success and failure logs show how many milliseconds
     * the render took.
     */
    private static long startTime = 0;
    private static TTNativeExpressAd mTTAd;
    /**
     * Nothing here resets it, so the download-active report is sent at most once per process,
     * however many ads or downloads there are.
     */
    private static boolean mHasShowDownloadActive = false;

    /**
     * context must be an Activity because it is cast to one. A null context returns silently,
     * while a null layout or an empty banner id shows a toast and returns.
     */
    public static void initCSJInteractionExpressAd(Context context, ViewGroup layout) {
        if (context == null) {
            return;
        }
        if (layout == null) {
            ToastUtils.showShort("请确认布局存在");
            return;
        }
        if (TextUtils.isEmpty(ADConstant.CSJ_BANNER_BOTTOM_ID)) {
            ToastUtils.showShort("穿山甲banner未配置");
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // The cast makes an Activity context a precondition; any other Context throws
        // ClassCastException here.
        TTAdNative adNative = ttAdManager.createAdNative((Activity) context);
        // Requests a single ad sized to the full pixel width of the default display and a height
        // of 300.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_BANNER_BOTTOM_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(
                        ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth(), 300)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdTracker(3, 3, 2);
                Log.d("mttad", "onError " + code);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                AdTracker(3, 3, 1);
                Log.d("mttad", "onNativeExpressAdLoad " + list.size());
                // list.get(0) needs at least one ad, matching the single ad requested. mTTAd keeps
                // it so that showAD can render it again and onDestory can destroy it.
                mTTAd = list.get(0);
                // Listeners are bound before render, so the render callbacks reach them and put
                // the view into this same layout.
                bindAdListener(list.get(0), context, layout);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Logs the stored view's current size and returns it, or returns null when none is set.
     */
    public static View getView() {
        if (view != null) {
            Log.d("mttad", view.getHeight() + " " + view.getWidth());
            return view;
        }
        return null;
    }

    /**
     * Re-renders the last loaded ad, if any. A successful render runs onRenderSuccess again, which
     * puts the view back into the layout from the load call.
     */
    public static void showAD() {
        if (mTTAd != null) {
            mTTAd.render();
        }
    }


    private static void bindAdListener(TTNativeExpressAd ad, Context context, ViewGroup layout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                AdTracker(3, 3, 7);
                Log.d("mttad", "=====onAdDismiss=====广告关闭==============");

                AutoSize.autoConvertDensityOfGlobal((Activity) context);
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdTracker(3, 3, 9);
                Log.d("mttad", "====onAdClicked======广告被点击==============");
            }

            @Override
            public void onAdShow(View view, int type) {
                AdTracker(3, 3, 5);

                Log.d("mttad", "====onAdShow======广告展示==============");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("mttad", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.d("mttad", "====onRenderFail======code==============" + msg + "========" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (context == null) {
                    return;
                }
                Log.e("mttad", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.d("mttad", "===onRenderSuccess=======渲染成功==============");
                AdTracker(3, 3, 1);
                // The banner's view goes into layout (a banner is no interaction ad to show over
                // the page). AutoSize adaptation is then cancelled for the activity until dismiss.
                Log.d("sizeeee", view.getMeasuredHeight() + " " + view.getMeasuredWidth() + " " + width + " " + height);
                // Each refresh replaces the banner shown before.
                layout.removeAllViews();
                layout.addView(view);
                AutoSize.cancelAdapt((Activity) context);
            }
        });
        // Only ads whose interaction type is download get the download listener; for all others
        // the method stops here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    AdTracker(3, 3, 10);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdTracker(3, 3, 11);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdTracker(3, 3, 12);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle, Context context) {
        // The dislike callback is set only when customStyle is true. Its handlers are all empty,
        // so a selection has no effect in this class.
        if (customStyle) {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    /**
     * Passes the ad type, scene and event codes unchanged to AdHttpHolderUtils.report. Every
     * report in this class goes through here.
     */
    public static void AdTracker(int adType, int scene, int event) {
        AdHttpHolderUtils.report(adType, scene, event);
    }

    /**
     * Drops the stored view and destroys the last loaded ad, if there is one.
     */
    public static void onDestory(){
        if (view!=null){
            view=null;
        }
        if (mTTAd!=null){
            mTTAd.destroy();
        }
    }
}
