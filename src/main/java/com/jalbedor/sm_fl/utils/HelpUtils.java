/*
 * Loads and shows one rewarded video at a time through the ad SDK, keeping the loaded ad and its
 * status in static fields shared by every caller. initRewardVideo requests an ad and, once it
 * arrives, attaches playback and download listeners that log and report each event.
 * ShowRewardVideo later plays the held ad on the UI thread and drops the reference, so this path
 * shows each loaded ad at most once. Closing a shown video starts the next load, so a fresh ad is
 * requested right away. isShowed records whether the last video counted as watched, and coin keeps
 * the amount given to the last show request.
 */
package com.jalbedor.sm_fl.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.just.agentweb.AgentWeb;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.umeng.analytics.MobclickAgent;

public class HelpUtils {
    /**
     * Amount passed to the most recent ShowRewardVideo call; it is stored before the show attempt,
     * even when no ad is ready to play.
     */
    public static int coin;

    /**
     * Loader created anew from the shared ad manager on each initRewardVideo call.
     */
    private static TTAdNative mTTAdNative;

    /**
     * The loaded ad waiting to be shown; it is null before the first load arrives and again right
     * after each show.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Keeps onDownloadActive from reporting more than once per download; it is cleared on idle, on
     * download failure and at the start of each new load.
     */
    private static boolean mHasShowDownloadActive = false;

    /**
     * True once the video is cached; it is set false at the start of each load and after a load
     * error.
     */
    private static boolean mIsLoaded = false;
    //视频广告是否执行完毕 
    public static boolean isShowed = false;
    public static int type = 0;

    //初始化激励视频
    public static void initRewardVideo(final Activity activity, final AgentWeb agentWeb) {
        // With no slot id configured, no request is made and the user sees a toast; no field
        // changes, so an ad held from an earlier load stays showable.
        if (TextUtils.isEmpty(ADConstant.CSJ_REWARD_VIP_CODE_ID)) {
            ToastUtils.allShow("广告id未配置");
            return;
        }
        // Each load attempt is counted both in analytics and by the app's own report call, as are
        // most of the ad events below.
        MobclickAgent.onEvent(activity, "ad init");
        ApiUtils.report("ad init");
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // The request carries a fixed reward name and an amount of 2500, a fixed user id and extra
        // data; none of these come from the money argument of ShowRewardVideo.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_REWARD_VIP_CODE_ID)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(2500)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1)
                .build();
        // Reset before the request so flags from the previous ad do not carry over to this one.
        mIsLoaded = false;
        mHasShowDownloadActive = false;
        // The load is asynchronous: this call returns at once and the result arrives in one of the
        // callbacks below.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // No retry here: without fill it would ask again at once and without end; the
                // next load comes with the next page (or the next close of a shown video).
                mIsLoaded = false;
                MobclickAgent.onEvent(activity, "ad init onError");
                ApiUtils.report("ad init onError");
                // Code and message are only logged; an ad still held from an earlier load is left
                // in place.
                Log.d("mrs", "=============code=========" + code);
                Log.d("mrs", "=============message=========" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Replaces any earlier held ad, so only the latest loaded one can be shown.
                mttRewardVideoAd = ad;
                // The listeners are attached before the ad is ever shown, so every playback event
                // of this ad reaches them.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobclickAgent.onEvent(activity, "ad init onAdShow");
                        ApiUtils.report("ad init onAdShow 展示");
                        Log.d("mrs", "==========激励视频广告展示回调===========");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MobclickAgent.onEvent(activity, "ad init onAdVideoBarClick");
                        ApiUtils.report("ad init onAdVideoBarClick");
                        Log.d("mrs", "==========激励视频下载bar点击回调===========");
                    }

                    @Override
                    public void onAdClose() {
                        MobclickAgent.onEvent(activity, "ad init onAdClose");
                        ApiUtils.report("ad init onAdClose");
                        Log.d("mrs", "==========激励视频广告关闭回调===========");
                        // Starts loading the next ad as soon as this one closes, because
                        // ShowRewardVideo already dropped the shown one; the activity and agentWeb
                        // of the first call are reused.
                        initRewardVideo(activity,agentWeb);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("mrs", "==========激励视频播放完成回调===========");
                        Log.d("mrs complete", "overlookVideo");

                        try {
                            // Marks the video as watched as soon as playback finishes, whether or
                            // not the reward callback has run yet.
                            isShowed = true;
                            Log.d("mrs onreward", "overlookVideo");

                        } catch (Exception e) {
                            ToastUtils.allShow(e.toString());
                        }
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("mrs", "==========激励播放错误回调===========");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The reward callback also marks the video watched; rewardVerify and the
                        // error values are not checked, so this sets true whatever they hold.
                        isShowed = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip clears the flag, so the video does not count as watched unless a
                        // later completion or reward callback sets it again.
                        isShowed = false;
                        MobclickAgent.onEvent(activity, "ad init onSkippedVideo");
                        ApiUtils.report("ad init onSkippedVideo");
                        Log.d("mrs", "==========激励视频广告跳过回调===========");

                    }
                });
                // Tracks the download of an app promoted by the ad; each stage is reported the
                // same way as playback events.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress event of a download is reported; later ones are
                        // ignored until an idle or failure callback resets the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            MobclickAgent.onEvent(activity, "ad init onDownloadActive");
                            ApiUtils.report("ad init onDownloadActive");
                            Log.d("mrs", "==========下载中，点击下载区域暂停===========");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        MobclickAgent.onEvent(activity, "ad init onDownloadPaused");
                        ApiUtils.report("ad init onDownloadPaused");
                        Log.d("mrs", "==========下载暂停，点击下载区域继续===========");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        mHasShowDownloadActive = false;
                        MobclickAgent.onEvent(activity, "ad init onDownloadFailed");
                        ApiUtils.report("ad init onDownloadFailed");
                        Log.d("mrs", "==========下载失败，点击下载区域重新下载===========");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        MobclickAgent.onEvent(activity, "ad init onDownloadFinished");
                        ApiUtils.report("ad init onDownloadFinished");
                        Log.d("mrs", "==========下载完成，点击下载区域重新下载===========");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        MobclickAgent.onEvent(activity, "ad init onInstalled");
                        ApiUtils.report("ad init onInstalled");
                        Log.d("mrs", "==========安装完成，点击下载区域打开===========");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
                MobclickAgent.onEvent(activity, "ad init onRewardVideoCached");
                ApiUtils.report("ad init onRewardVideoCached");
            }
        });
    }

    //展示激励视频
    public static void ShowRewardVideo(final Activity activity, final String action, final AgentWeb agentWeb, final int money) {
        // Stored before the hop to the UI thread, so coin is updated even when no ad turns out to
        // be ready.
        coin = money;
        // The show is posted to the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Plays only if a loaded ad is held; the action, agentWeb and money arguments
                    // take no part in choosing or showing it.
                    if (mttRewardVideoAd != null) {
                        MobclickAgent.onEvent(activity, "ad init ShowRewardVideo");
                        ApiUtils.report( "ad init ShowRewardVideo" );
                        mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Dropping the reference means a second show request before the next load
                        // logs that the ad is not loaded instead of replaying this one.
                        mttRewardVideoAd = null;

                    } else {
                        Log.d("mrs", "========请先加载广告===============");
                        MobclickAgent.onEvent(activity, "ad  not init");
                        ApiUtils.report( "ad not init" );
                    }
                } catch (Exception e) {
                    // Any exception from showing is only logged, and the held ad reference stays
                    // as it was before the failing line.
                    Log.d("errorsssss", e.toString());
                }

            }
        });
    }
}
