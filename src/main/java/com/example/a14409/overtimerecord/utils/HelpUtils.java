/*
 * Holds two unrelated helpers: a click throttle that keeps its last-click time in a static field
 * shared by every caller, and a rewarded-video flow. The flow stops unless an ad code ID is set
 * and a top activity exists, then builds an AdSlot and asks the TTAdSdk ad SDK to load a rewarded
 * video. When the ad loads, it is stored and given a reward listener. When its video is cached, it
 * is shown once and cleared. A verified reward marks the user as VIP for one day.
 */
package com.example.a14409.overtimerecord.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.example.a14409.overtimerecord.R;
import com.jalbedor.lib.utils.Contants;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.xuexiang.xui.widget.toast.XToast;

public class HelpUtils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time in ms of the previous isFastClick call, updated on every call whether or not the call
     * passes; it starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * 点击限制用的
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        // Returns true only when at least 1000 ms have passed. For calls at 5000 and 5600, the
        // second returns false. Because the time is stored anyway, a third call at 6400 is
        // measured from 5600 and is false too.
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public static void csjAdVideo() {
        Log.i("snmitest","HelpUtils1111");
        if(TextUtils.isEmpty(Contants.CSJ_VIP_ID) ){
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if(activity == null){
            return;
        }
        Log.i("snmitest","HelpUtils1111222");
        activity.setTheme(R.style.XUITheme_Phone);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Contants.CSJ_VIP_ID)
                .setUserID("vip_exit")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Shared between the load and cached callbacks: set when the ad loads, then read and
            // cleared when its video is cached.
            TTRewardVideoAd rewardVideoAd;
            @Override
            public void onError(int code, String message) {
                Log.i("snmitest","HelpUtils1111222333" + message);
                LogUtils.i(code,message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // An unverified reward grants nothing.
                        if (!rewardVerify) {
                            return;
                        }
                        // The expiry is now plus 1 × 86,400,000 ms, formatted as yyyy/MM/dd
                        // HH:mm:ss, so a reward at 10:00 expires at 10:00 the next day.
                        SharedPUtils.setVipExpire(com.blankj.utilcode.util.Utils.getApp(), TimeUtils.getStringByNow(1,TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"),24 * 60 * 60 * 1000));
                        SharedPUtils.setIsVip(com.blankj.utilcode.util.Utils.getApp(),true);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("snmitest","HelpUtils1111222333444");
                Activity activity = ActivityUtils.getTopActivity();
                if(activity == null){
                    return;
                }
                if (rewardVideoAd != null) {
                    Log.i("snmitest","HelpUtils1111222333444555");
                    rewardVideoAd.showRewardVideoAd(activity,
                            TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Cleared after showing so that a later cached callback cannot show the same
                    // ad again; such a callback finds null and shows the toast instead.
                    rewardVideoAd = null;
                } else {
                    XToast.info(com.blankj.utilcode.util.Utils.getApp(), "请先加载广告").show();
                }
            }
        });
    }
}
