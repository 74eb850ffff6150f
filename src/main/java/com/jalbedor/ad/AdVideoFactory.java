/*
 * Loads a rewarded video ad through the ad SDK, keeps it, and shows it over the top activity,
 * reporting each step to two tracking calls. The constructor starts a load at once.
 * onRewardVideoAdLoad stores the ad in mttRewardVideoAd and attaches the playback listener that
 * runs the caller's Runnable fields. play() shows a stored ad on the UI thread; with none stored,
 * it parks itself in cachePlay and asks for a load so that onRewardVideoCached can retry it.
 * mInitAd keeps loads from overlapping, and closing an ad drops it and loads the next one.
 */
package com.jalbedor.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdVideoFactory {
    String mAdCode;
    private String tag; //后台打点使用

    public Runnable mVideoShow;
    public Runnable mVideoComplete;
    public Runnable mVideoErr;
    public Runnable mRewardVerify;
    private Runnable cachePlay;

    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;

    private AtomicBoolean mInitAd = new AtomicBoolean(false);


    private AdVideoFactory(String code) {
        this(code, "video");
    }

    private AdVideoFactory(String code, String tag) {
        mAdCode = code;
        this.tag = tag;
        // An empty code is replaced by the default reward code, so mAdCode is only empty
        // afterwards if that constant is.
        if (TextUtils.isEmpty(mAdCode)) {
            mAdCode = ADConstant.CSJ_REWARD_VIP_CODE_ID;
        }
        // The first load starts here; if no activity is on top yet it does nothing, and play()
        // later calls initCSJAd again.
        initCSJAd();
    }

    public static AdVideoFactory init(String code) {
        return init(code, "video");
    }

    public static AdVideoFactory init(String code, String tag) {
        ApiUtils.report("ad_csj_video", "init_" + tag);
        return new AdVideoFactory(code, tag);
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    public void play() {
        if (mttRewardVideoAd != null) {
            // The field is read again inside the task because onAdClose can clear it between
            // posting and running.
            ThreadUtils.runOnUiThread(() -> {
                Activity act = ActivityUtils.getTopActivity();
                if (act != null)
                    if (mttRewardVideoAd != null)
                        //该方法直接展示广告
                        mttRewardVideoAd.showRewardVideoAd(act);
            });
            // Cleared so a later cached callback does not show the ad a second time.
            cachePlay = null;
        } else {
            // With no ad yet, for example on a call right after init, play is kept for
            // onRewardVideoCached to call again; if a load is already running, initCSJAd returns
            // at its flag check and that running load delivers the retry.
            cachePlay = this::play;
            initCSJAd();
        }
        // Sent on both paths, so a deferred play reports once now and again when the retry runs.
        ApiUtils.report("ad_csj_video", "play_" + tag);
    }

    /**
     * Needs a non-empty code and a top activity; without them it returns before touching mInitAd,
     * so a later call can try again.
     */
    public synchronized void initCSJAd() {
        if (TextUtils.isEmpty(mAdCode)) {
            Log.d("mrs", "adCode is Null");
            return;
        }

        Activity act = ActivityUtils.getTopActivity();
        if (act == null)
            return;


        if (mInitAd.get()) {
            return;
        }
        // Set before the request so a second call while loading returns at the check above.
        mInitAd.set(true);
        report(0);

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdCode)
                .setOrientation(1)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String err) {
                ApiUtils.report("ad_csj_video", "err_" + tag);
                Log.d("mrs", code + err);
                // Clearing the flag lets the next play() or close start a fresh load.
                mInitAd.set(false);
                report(4);
            }

            @Override
            public void onRewardVideoCached() {
                ApiUtils.report("ad_csj_video", "cache_" + tag);
                if (cachePlay != null) {
                    cachePlay.run();
                    cachePlay = null;
                }
                // The flag stays set until the video is cached, not merely loaded, so calls in
                // between start no second request.
                mInitAd.set(false);
                report(31);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                report(1);
                mttRewardVideoAd = ttRewardVideoAd;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    //视频播放
                    @Override
                    public void onAdShow() {
                        if (mVideoShow != null) {
                            mVideoShow.run();
                        }
                        ApiUtils.report("ad_csj_video", "show_" + tag);
                        report(5);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ApiUtils.report("ad_csj_video", "click_" + tag);
                        report(9);
                    }

                    @Override
                    public void onAdClose() {
                        // The shown ad is used up; play() waits for the reload.
                        mttRewardVideoAd = null;
                        //重新加载广告
                        initCSJAd();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if (mVideoComplete != null) {
                            mVideoComplete.run();
                        }
                        ApiUtils.report("ad_csj_video", "complete_" + tag);
                    }

                    @Override
                    public void onVideoError() {
                        if (mVideoErr != null) {
                            mVideoErr.run();
                        }
                        ApiUtils.report("ad_csj_video", "perr_" + tag);
                        report(6);
                    }

                    //视频播放完成后（奖励校验完成后），回调该方法
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg) {
                        // The caller's reward hook runs only on a successful verification; the
                        // verify report goes out either way.
                        if (rewardVerify && mRewardVerify != null) {
                            mRewardVerify.run();
                        }
                        ApiUtils.report("ad_csj_video", "verify_" + tag);
                        report(100);
                    }

                    //跳过视频
                    @Override
                    public void onSkippedVideo() {
                        ApiUtils.report("ad_csj_video", "skipp_" + tag);
                        report(7);
                    }
                });
            }

        });
    }

    /**
     * Every action code is reported under the same fixed pair of arguments, 3 and 6.
     */
    private static void report(int action) {
        AdHttpHolderUtils.report(3, 6, action);
    }
}
