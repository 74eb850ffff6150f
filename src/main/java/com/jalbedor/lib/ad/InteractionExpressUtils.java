/*
 * Shows a global interstitial ad to non-VIP users while the is_open_ad preference is on, at most
 * once per whole day since the last show. showExpressAd checks these gates, then requests and
 * renders one bytedance express interstitial; a successful render shows it over the stored
 * Activity. A load error or render failure falls back to a qq.e UnifiedInterstitialAD built by
 * initGDTAd. Both providers record the same isShowInExpress flag and isShowInExpressTime timestamp
 * when they show, so one throttle covers both. The static mContext set by showExpressAd is used to
 * show the bytedance ad and to construct the GDT ad, so it must be set before initGDTAd runs.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.jalbedor.login.ui.utils.SharedPUtils;

import java.util.List;

/**
 * 全局插屏广告（穿山甲，失败时改用广点通）
 */
public class InteractionExpressUtils {
    private static final String TAG = "mrs";
    /**
     * Activity from the latest showExpressAd call; it is assigned before the null check, so a call
     * with null clears it.
     */
    private static Activity mContext;

    private static TTNativeExpressAd mTTAd;
    /**
     * Static and only ever set to true, so only the first download-active event in the process is
     * logged.
     */
    private static boolean mHasShowDownloadActive = false;
    private static TTAdNative mTTAdNative;
    private static long startTime;

    public static void showExpressAd(Activity activity) {
        // Defaults to a 300x300 dp express view.
        showExpressAd(activity, 300, 300);
    }

    public static void showExpressAd(Activity activity, float width, float height) {
        mContext = activity;
        if (activity == null) {
            return;
        }
        if (!SPStaticUtils.getBoolean("is_open_ad")) {
            return;
        }
        boolean isVip = SharedPUtils.getIsVip(Utils.getApp());
        if (isVip) {
            return;
        }
        // Throttle: once an ad has been shown, a new one is requested only if getDistanceTime
        // reports at least one whole day since that show, and the flag is then cleared. Example: a
        // show 25 hours ago gives 1天后 and proceeds, while one 23 hours ago gives 23小时后 and
        // returns. A stored time later than now yields a 前 suffix and also returns.
        boolean isShowInExpress = SPUtils.getInstance().getBoolean("isShowInExpress", false);
        if (isShowInExpress) {
            long isShowInExpressTime = SPUtils.getInstance().getLong("isShowInExpressTime");
            if (!TextUtils.isEmpty(String.valueOf(isShowInExpressTime))) {
                String distanceTime = getDistanceTime(System.currentTimeMillis(), isShowInExpressTime);
                if (!TextUtils.isEmpty(distanceTime)) {
                    Log.d(TAG, "==========daynumber=======" + distanceTime);
                    // 距上次展示满一天及以上才再次展示
                    if (distanceTime.endsWith("天后")) {
                        SPUtils.getInstance().put("isShowInExpress", false);
                    } else {
                        return;
                    }
                }
            }
        }
        ApiUtils.report("ad_type_InteractionExpress_init");
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_INTERACTIONEXPRESS_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // Any bytedance load error falls back to the GDT interstitial.
                initGDTAd();
                Log.d("csjad", "========================load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns without any fallback, so this call shows no ad.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("csjad", "================广告被点击=======");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("csjad", "================广告展示=======");
                ApiUtils.report("ad_type_InteractionExpress_show");
                // Records the show for the one-day throttle checked in showExpressAd.
                SPUtils.getInstance().put("isShowInExpress", true);
                SPUtils.getInstance().put("isShowInExpressTime", System.currentTimeMillis());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.d("csjad", "================onRenderFail=======" + msg + " code:" + code);
                // A render failure also triggers the GDT fallback, even though the load itself
                // succeeded.
                initGDTAd();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                Log.d("csjad", "================渲染成功=======");
                // Shows over mContext, the Activity from the most recent showExpressAd call, which
                // may differ from the one that started this load.
                mTTAd.showInteractionExpressAd(mContext);
            }

            @Override
            public void onAdDismiss() {
                Log.d("csjad", "================广告关闭=======");
            }
        });
        // Only download-type ads get a download listener; all others stop here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("csjad", "================点击开始下载=======");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d("csjad", "================下载中，点击暂停=======");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("csjad", "================下载暂停，点击继续=======");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("csjad", "================下载失败，点击重新下载=======");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("csjad", "================安装完成，点击图片打开=======");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("csjad", "================点击安装=======");
            }
        });
    }

    /**
     * Destroys whichever ads were created; the static references are kept.
     */
    public static void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * Returns the gap between the two times in a single unit: whole days, else whole hours, else
     * whole minutes, else 刚刚 for under a minute. Suffix 后 means milliseconds is at or after time,
     * and 前 means it is before. Integer division truncates: a diff of 90,000,000 ms gives day 1
     * and returns 1天后, while 7,200,000 ms gives day 0, hour 2 and returns 2小时后.
     */
    public static String getDistanceTime(long milliseconds, long time) {
        long day, hour, min;
        String suffix = "后";
        if (milliseconds < time) {
            suffix = "前";
            long diff = time - milliseconds;
            day = diff / (1000 * 60 * 60 * 24);
            // hour and min are remainders after the larger units are removed. For example, 25 h 30
            // min (91,800,000 ms) gives day 1, hour 1 and min 30.
            hour = (diff / (60 * 60 * 1000)) - day * 24;
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        } else {
            long diff = milliseconds - time;
            day = diff / (1000 * 60 * 60 * 24);
            hour = (diff / (60 * 60 * 1000)) - day * 24;
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        }
        if (day != 0) {
            return day + "天" + suffix;
        }
        if (hour != 0) {
            return hour + "小时" + suffix;
        }
        if (min != 0) {
            return min + "分钟" + suffix;
        }
        return "刚刚";
    }

    /**
     * Current GDT interstitial; it is replaced on every initGDTAd call and read by its own
     * listener callbacks.
     */
    private static UnifiedInterstitialAD iad;

    /**
     * getIAD must run first because setVideoOption configures the static iad it creates. loadAD
     * then delivers the result to the listener built in getIAD.
     */
    public static void initGDTAd() {
        Log.d(TAG, "============ADConstant.GDT_CLOSE_ID==========" + ADConstant.GDT_CLOSE_ID);
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }

    private static void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder
                .setAutoPlayMuted(true)//设置视频静音
                .setDetailPageMuted(true)//设置视频进入详情页后静音播放
                .build();
        // Both automatic and detail-page video playback start muted.
        iad.setVideoOption(option);
    }

    private static UnifiedInterstitialAD getIAD() {
        String posId = ADConstant.GDT_CLOSE_ID;

        // Closes and destroys any previous GDT ad so that only one instance is alive at a time.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(mContext, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Video ads get a media listener that only logs playback events.
                if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Log.i(TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Log.i(TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long videoDuration) {
                            Log.i(TAG, "onVideoReady" + videoDuration);
                        }

                        @Override
                        public void onVideoStart() {
                            Log.i(TAG, "onVideoStart");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.i(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i(TAG, "onVideoComplete");
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.i(TAG, "onVideoError" + error.getErrorMsg());
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Log.i(TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Log.i(TAG, "onVideoPageClose");
                        }
                    });
                }
                // Shows the ad as soon as it is received and records the show for the shared
                // throttle, just as onAdShow does for the bytedance ad.
                if (iad != null) {
                    iad.show();
                    ApiUtils.report("ad_type_gdt_InteractionExpress_show");
                    SPUtils.getInstance().put("isShowInExpress", true);
                    SPUtils.getInstance().put("isShowInExpressTime", System.currentTimeMillis());
                }
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "onADOpened");
            }

            @Override
            public void onNoAD(AdError error) {
                // A GDT failure is only logged; there is no further fallback.
                Log.d(TAG, "===========onNoAD=========" + error.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }
        });
        return iad;
    }

}
