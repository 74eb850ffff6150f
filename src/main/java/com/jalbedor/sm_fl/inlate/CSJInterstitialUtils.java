/*
 * Loads express ads from the bytedance openadsdk SDK and puts the rendered view into a caller's
 * FrameLayout, keeping its state in static fields shared by every caller. initBannerAd is a
 * separate path: it loads one 300x150 banner and adds its view when rendering succeeds.
 * initCSJInteractionExpressAd loads an interaction express ad, stores it in mTTAd and view, and
 * attaches tracking and dislike listeners through bindAdListener before rendering. showAD
 * re-renders the stored ad and getView hands out its view. Tracked callbacks go through AdTracker
 * with ad type 3 and position 2, and onDestory clears view and destroys mTTAd.
 */
package com.jalbedor.sm_fl.inlate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 广告穿山甲 banner 广告
 */
public class CSJInterstitialUtils {
    /**
     * Last interaction ad loaded by initCSJInteractionExpressAd; each new load replaces it.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Set just before render() so the render callbacks can log elapsed time. For example,
     * startTime 1000 and success at 1350 logs render suc:350.
     */
    private static long startTime;
    //广告view
    private static View view;
    /**
     * Only ever goes from false to true, so an active download is reported once per process, not
     * once per ad.
     */
    private static boolean mHasShowDownloadActive = false;
    private static TTNativeExpressAd mBannerAd;

    public static void initBannerAd(Context context, FrameLayout layout) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        //广告请求参数封装
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_BANNER_TASK_FINISH_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 150)
                .build();
        // The listener keeps layout until the callback arrives. The rendered view is added without
        // clearing layout first, so each successful render adds one more child.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("mttad", message + " ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used, matching setAdCount(1).
                mBannerAd = list.get(0);
                mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("mttad", "onAdShow ");
                    }
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        layout.addView(view);
                    }
                });
                mBannerAd.render();
            }
        });
    }

    /**
     * @description: 展示穿山甲广告
     */
    public static void initCSJInteractionExpressAd(final Context context, FrameLayout layout) {
        if (context == null) {
            ToastUtils.showShort("上下文获取失败");
            return;
        } else if (layout == null) {
            ToastUtils.showShort("布局为空");
            return;
        } else if (TextUtils.isEmpty(ADConstant.CSJ_BANNER_TASK_FINISH_ID)) {
            ToastUtils.showShort("穿山甲插屏初始化失败");
            return;
        }
        // The context is cast to Activity here and in the listeners, so callers must pass an
        // Activity even though the parameter is a Context.
        TTAdManagerHolder.get().createAdNative((Activity) context).loadInteractionExpressAd(new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_BANNER_TASK_FINISH_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(3, 2)
                .setExpressViewAcceptedSize(300, 150)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("mttad", "onError " + code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.d("mttad", "onNativeExpressAdLoad " + list.size());
                mTTAd = list.get(0);
                view = list.get(0).getExpressAdView();
                // Listeners are bound before render() so that this render's success or failure
                // callback is caught.
                bindAdListener(list.get(0), context, layout);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * @return View
     * @description: 将广告view传递出去
     */
    public static View getView() {
        if (view != null) {
            Log.d("mttad", view.getHeight() + " " + view.getWidth());
            return view;
        } else {
            return null;
        }
    }

    /**
     * @description: 穿山甲广告自渲染
     */
    public static void showAD() {
        // Re-renders the stored ad. The listeners from bindAdListener fire again, so a success
        // replaces the layout's children with the ad view.
        if (mTTAd != null) {
            mTTAd.render();
        } else {
            Log.d("mttad", "mTTAd is null");
        }
    }

    private static void bindAdListener(TTNativeExpressAd ad, final Context context, final FrameLayout layout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // With type 3 and position 2, the codes match those GDTInterstitialUtils sends for
                // the same callbacks: 7 on close, 9 on click, 5 on show, 4 on render fail and 1 on
                // render success.
                AdTracker(3, 2, 7);
                Log.d("mttad", "=====onAdDismiss=====广告关闭==============");
                // Re-applies AutoSize's global density for the activity, undoing the cancelAdapt
                // done when the ad rendered.
                AutoSize.autoConvertDensityOfGlobal((Activity) context);
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdTracker(3, 2, 9);
                Log.d("mttad", "====onAdClicked======广告被点击==============");
            }

            @Override
            public void onAdShow(View view, int type) {
                AdTracker(3, 2, 5);
                Log.d("mttad", "====onAdShow======广告展示==============");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdTracker(3, 2, 4);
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
                AdTracker(3, 2, 1);
                if (layout == null) {
                    return;
                }
                // Children are cleared first so the container holds only the latest ad view.
                // AutoSize adaptation is then cancelled so the ad lays out at the system density.
                layout.removeAllViews();
                layout.addView(view);
                AutoSize.cancelAdapt((Activity) context);
            }
        });
        // The dislike callback is bound for every ad. The download listener below is attached only
        // to download-type ads.
        bindDislike(ad, false, context);
        //仅下载类广告监听下载状态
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
                    // Codes 10, 11 and 12 cover active, paused and failed downloads; finished and
                    // installed report nothing.
                    AdTracker(3, 2, 10);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdTracker(3, 2, 11);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdTracker(3, 2, 12);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * @description: 绑定广告不喜欢回调
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle, Context context) {
        // All four dislike callbacks are empty, and the context must be an Activity for this cast.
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

    /**
     * @description: 广告埋点统计
     */
    public static void AdTracker(int adType, int adPosition, int eventCode) {
        // Used by every callback here; it forwards the three codes unchanged to
        // AdHttpHolderUtils.report.
        AdHttpHolderUtils.report(adType, adPosition, eventCode);
    }

    /**
     * Destroys only mTTAd; mBannerAd from initBannerAd is not released here, and mTTAd is kept after
     * destroy.
     */
    public static void onDestory() {
        // Clearing view makes getView return null until the next interaction load.
        if (view != null) {
            view = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
