/*
 * Wraps the ad SDK's reward video ad, keeping one SDK object and requesting again when a show
 * finds no usable ad. Three flags drive it: adLoaded is set by onADLoad and cleared on close or
 * error, pendingShow marks a show waiting for the next load, and notifyOnLoad decides whether a
 * finished load is reported to the AdRewardVideoListener. showAd shows a loaded, unshown ad that
 * is more than a second from expiry; otherwise it reloads quietly so onADLoad can show it. Errors
 * go to the ChangeAdListener when set, after marking this source in the caller's failedSources
 * list.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.models.SdkAdInfo;

import java.util.List;

/**
 * 广点通激励视频广告.
 */
public final class GdtRewardVideoAd implements RewardVideoADListener, PlatformRewardVideoAd {
    private Context context;
    private AdRewardVideoListener rewardListener;
    private RewardVideoAD rewardVideoAd;
    /**
     * True for loads started by loadAd(), false for reloads started by showAd, so those reloads
     * don't raise onAdLoad.
     */
    private boolean notifyOnLoad;
    private boolean adLoaded;
    /**
     * Set when showAd had to reload; onADLoad then shows the ad at once.
     */
    private boolean pendingShow;
    /**
     * Last non-null activity given to showAd, reused when onADLoad replays a pending show.
     */
    private Activity activity;
    //多广告属性
    private ChangeAdListener changeListener;
    private List<Object> failedSources;
    private int changeTimes;

    private SdkAdInfo adInfo;
    private String positionId;

    public GdtRewardVideoAd(Context context, int appId, String positionId) {
        try {
            this.context = context;
            this.positionId = positionId;
            // Entry under key 1 of the map for appId; if the lookup throws, adInfo stays null and
            // loads use an empty code id.
            adInfo = AdServerConfig.sdkAdInfoMap.get(appId).get(1);
            if (!AdServerConfig.sdkInitialized && !AdUtils.isBlankOrNull(AdServerConfig.sdkAppId)) {
                AdSdkInitializer.initSdk(this.context.getApplicationContext(), AdServerConfig.sdkAppId);
                AdServerConfig.sdkInitialized = true;
            }
        } catch (Exception e) {
            if (rewardListener != null) {
                rewardListener.onError(e.getMessage(), 2000);
            }
        }
    }

    private void loadAd(boolean notifyListener) {
        try{
            notifyOnLoad = notifyListener;
            // The SDK object is created once and reused, so every later load, including reloads
            // from showAd, calls loadAD on the same instance.
            if (rewardVideoAd == null) {
                rewardVideoAd = new RewardVideoAD(context, adInfo==null?"":adInfo.getCodeId(), this);
            }
            rewardVideoAd.loadAD();
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                    2);
        }catch (Exception e){
            if (rewardListener != null) {
                rewardListener.onError(e.getMessage(), 2001);
            }
        }
    }

    @Override
    public void loadAd() {
        try{
            loadAd(true);
        }catch (Exception e){
            if (rewardListener != null) {
                rewardListener.onError(e.getMessage(), 2001);
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        try {
            // With no activity the SDK shows without one, and the stored activity is left as it
            // was.
            if(activity == null){
                pendingShow=false;
                if (adLoaded&&rewardVideoAd != null) {
                    if (!rewardVideoAd.hasShown()) {
                        // With an expiry of 60000 and now at 59500, 59500 < 59000 fails, so an ad
                        // within 1000 ms of expiring is reloaded instead of shown.
                        long now = SystemClock.elapsedRealtime();
                        // 广告未过期时才展示，否则重新加载
                        if (now < rewardVideoAd.getExpireTimestamp() - 1000) {
                            pendingShow=false;
                            rewardVideoAd.showAD();
                        }else{
                            pendingShow=true;
                            loadAd(false);
                        }
                    }else {
                        // An ad already shown is not shown again; a new one is requested.
                        pendingShow=true;
                        loadAd(false);
                    }
                }else{
                    pendingShow=true;
                    loadAd(false);
                }
            } else {
                // Kept so a show deferred to onADLoad runs in this activity.
                this.activity = activity;

                if (adLoaded&&rewardVideoAd != null) {
                    if (!rewardVideoAd.hasShown()) {
                        long now = SystemClock.elapsedRealtime();
                        // 广告未过期时才展示，否则重新加载
                        if (now < rewardVideoAd.getExpireTimestamp() - 1000) {
                            pendingShow=false;
                            rewardVideoAd.showAD(activity);
                        }else{
                            pendingShow=true;
                            loadAd(false);
                        }
                    }else {
                        pendingShow=true;
                        loadAd(false);
                    }
                }else{
                    pendingShow=true;
                    loadAd(false);
                }
            }
            // Event 100 is reported on every showAd call that doesn't throw, whether the ad was
            // shown or a reload was started.
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                    100);
        } catch (Exception e) {
            if (rewardListener != null) {
                rewardListener.onError(e.getMessage(), 2002);
            }
        }

    }

    @Override
    public void setRewardVideoListener(AdRewardVideoListener rewardVideoListener) {
        this.rewardListener = rewardVideoListener;
    }

    @Override
    public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources) {
        this.changeListener = changeAdListener;
        this.failedSources = failedSources;
        this.changeTimes = 1;
    }

    @Override
    public void showAd() {
        showAd(null);
    }

    @Override
    public boolean hasShown() {
        return rewardVideoAd.hasShown();
    }

    @Override
    public long getExpireTimestamp() {
        return rewardVideoAd.getExpireTimestamp();
    }

    @Override
    public void reset() {
        // Returns the flags to their first-load state, so the next showAd reloads and the next
        // load is reported; also empties failedSources.
        adLoaded = false;
        pendingShow = false;
        notifyOnLoad = true;
        AdUtils.clearList(this.failedSources);
    }

    //激励视频广告页面展示
    @Override
    public void onADExpose() {
        if (rewardListener != null) {
            rewardListener.onAdExpose();
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                0);
    }

    //加载成功回调
    @Override
    public void onADLoad() {
        adLoaded = true;
        // A show deferred by showAd runs first, in the stored activity, or without one if none was
        // given.
        if (pendingShow) {
            showAd(activity);
        }
        // notifyOnLoad stays false after a reload from showAd until loadAd() or reset() sets it
        // true again.
        if (notifyOnLoad) {
            if (rewardListener != null) {
                rewardListener.onAdLoad();
            }
        }
    }

    //广告展开回调
    @Override
    public void onADShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
    }

    @Override
    public void onADClose() {
        // Clearing adLoaded makes the next showAd request a new ad.
        adLoaded = false;
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
    }

    @Override
    public void onADClick() {
        if (rewardListener != null) {
            rewardListener.onAdClick(100);
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                1);
    }

    //视频加载完成回调
    @Override
    public void onVideoCached() {
        if (rewardListener != null) {
            rewardListener.onVideoCached();
        }
    }

    @Override
    public void onVideoComplete() {
        if (rewardListener != null) {
            rewardListener.onVideoComplete();
        }
        // Reported with event 102 after the listener hears of completion.
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                102);
    }

    @Override
    public void onReward(java.util.Map<String, Object> map) {
        // The reward details in the map are not passed on.
        if (rewardListener != null) {
            rewardListener.onReward();
        }
    }

    //加载错误
    @Override
    public void onError(AdError adError) {
        // The source name is added once, but changeAd fires on every error; without a change
        // listener the reward listener hears it. A show waiting for this load is dropped.
        adLoaded = false;
        pendingShow = false;
        if (changeListener != null) {
            if (!AdUtils.listContainsString(failedSources, "RewardVideoGdt")) {
                failedSources.add("RewardVideoGdt");
            }
            changeListener.changeAd(failedSources, changeTimes);
        } else if (rewardListener != null) {
            rewardListener.onError(adError.getErrorMsg(), adError.getErrorCode());
        }
    }
}
