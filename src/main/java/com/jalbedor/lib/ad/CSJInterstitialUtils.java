/*
 * Loads one interstitial express ad through the bytedance openadsdk and shows it over the calling
 * Activity, reporting ad events through AdHttpHolderUtils. Each load path builds the same 300x300
 * dp slot, keeps the first returned ad and its view in static fields, binds listeners, then calls
 * render. The ad is actually displayed from the render-success callback. Because the ad, its view
 * and the download flag are static, only the most recent ad is held, and showAD and onDestory act
 * on that one. On dismissal the calling DialogActivity is finished; if the context is not one, the
 * top activity's task is sent to the back instead.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.DialogActivity;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

/**
 * 穿山甲 自定义插屏广告
 */
public class CSJInterstitialUtils {
    /**
     * Most recently loaded ad, overwritten by each successful load and reused by showAD and
     * onDestory.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Static and only ever set to true here, so across the whole process only the first
     * onDownloadActive of any download-type ad reports event 11 from that callback.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * Express view of the latest ad, returned by getView and cleared by onDestory.
     */
    private static View view;
    private static long startTime;
    private static boolean flag;

    /**
     * Requests an ad for ADConstant.CSJ_CLOSE_ID, but the layout is only checked for null. Load
     * errors are ignored here, unlike initCSJById, which sends the task to the back.
     */
    public static void initCSJInteractionExpressAd(Context context, FrameLayout layout) {
        if (context == null) {
            ToastUtils.showShort("上下文获取失败");
            return;
        }
        if (layout == null) {
            ToastUtils.showShort("布局为空");
            return;
        }

        if (TextUtils.isEmpty(ADConstant.CSJ_CLOSE_ID)) {
            ToastUtils.showShort("穿山甲插屏初始化失败");
            return;
        }
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative((Activity) context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_CLOSE_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(3, 2)
                .setExpressViewAcceptedSize(300, 300) //期望模板广告view的size,单位dp
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Takes the first ad of the list, so at least one must be delivered; setAdCount(1)
                // requests exactly one.
                mTTAd = ads.get(0);
                view = ads.get(0).getExpressAdView();
                bindAdListener(ads.get(0), context);
                startTime = System.currentTimeMillis();
                // The ad is not displayed here but later, from onRenderSuccess in bindAdListener.
                mTTAd.render();
            }
        });
    }

    /**
     * 初始化穿山甲插屏广告
     */
    public static void initCSJInsert(Context context) {
        initCSJById(context, ADConstant.CSJ_INSERT_CODE_ID);
    }

    public static void initCSJInteractionExpressAd(Context context) {
        initCSJById(context, ADConstant.CSJ_CLOSE_ID);
    }

    /**
     * Shared loader behind initCSJInsert and the layout-free initCSJInteractionExpressAd
     * overloads. It validates its inputs, requests one 300x300 dp express interstitial for codeId,
     * and on a load error moves the Activity's task to the back instead of showing anything.
     */
    public static void initCSJById(final Context context, String codeId) {
        if (context == null) {
            ToastUtils.showShort("上下文获取失败");
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            ToastUtils.showShort("穿山甲插屏初始化失败");
            return;
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative((Activity) context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(3, 2)
                .setExpressViewAcceptedSize(300, 300) //期望模板广告view的size,单位dp
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                ((Activity) context).moveTaskToBack(true);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                mTTAd = ads.get(0);
                view = ads.get(0).getExpressAdView();
                bindAdListener(ads.get(0), context);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * 获取穿山甲的view
     */
    public static View getView() {
        if (view != null) {
            return view;
        }
        return null;
    }

    /**
     * Re-renders the held ad; if rendering succeeds, the listener from bindAdListener shows it
     * again. Does nothing before the first successful load.
     */
    public static void showAD() {
        if (mTTAd != null) {
            mTTAd.render();
        }
    }

    /**
     * Wires the ad's callbacks to report event codes through AdTracker: click 9, show 5, render
     * success 1, dismiss 7, download active or paused 11, download failed 12.
     */
    private static void bindAdListener(TTNativeExpressAd ad, Context context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdTracker(9);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdTracker(5);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 返回view的宽高 单位 dp
                if (context == null) {
                    return;
                }
                AdTracker(1);
                // Displays the ad over the Activity given at load time; this is the point where a
                // loaded ad becomes visible.
                mTTAd.showInteractionExpressAd((Activity) context);
            }

            @Override
            public void onAdDismiss() {
                AdTracker(7);
                // A context that is not a DialogActivity fails the cast. The catch then sends the
                // current top activity's task to the back instead of finishing anything.
                try {
                    ((DialogActivity) context).finish();
                } catch (Exception e) {
                    Activity activity = ActivityUtils.getTopActivity();
                    activity.moveTaskToBack(true);
                    return;
                }
            }
        });
        bindDislike(ad, false, context);
        // Only download-type ads get a download listener; all others stop here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    AdTracker(11);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdTracker(11);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdTracker(12);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle, final Context context) {

    }

    /**
     * ad 广告数据统计接口
     *
     * @param serialType 上报的事件类型
     */
    public static void AdTracker(int serialType) {
        // Every event from this class is reported with the same fixed first two arguments, with
        // serialType as the event code.
        AdHttpHolderUtils.report(3, 2, serialType);
    }

    /**
     * Drops the cached view and destroys the held ad; mTTAd itself keeps its reference.
     */
    public static void onDestory() {
        if (view != null) {
            view = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Starts the same load as the single-argument overload, then stores flag in the static field
     * once the request has been issued.
     */
    public static void initCSJInteractionExpressAd(Context context, boolean flag) {
        initCSJById(context, ADConstant.CSJ_CLOSE_ID);
        CSJInterstitialUtils.flag = flag;
    }
}
