/*
 * Runs the ad SDK's splash ad, which fetches and shows in one step inside the given container. The
 * constructor stores the activity, container and placement and may start the SDK through the
 * shared AdServerConfig flag. setFetchTimeout and the listeners must be set before load(), which
 * builds a new SplashAD with them. SDK callbacks are forwarded to the AdSplashListener, and
 * exposure, click and request events are reported through TrackingUtils. A no-ad result goes to
 * the ChangeAdListener when one is set, after this source is marked in the caller's failedSources
 * list.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.models.SdkAdInfo;

import java.util.List;

/**
 * 广点通开屏广告.
 */
public final class GdtSplashAd implements SplashADListener, SplashAd {
    private Activity activity;
    private AdSplashListener splashListener;
    /**
     * Passed to SplashAD when load() builds it; 0 until setFetchTimeout is called.
     */
    private int fetchTimeout;
    private ViewGroup container;
    private SplashAD splashAd;
    //多广告属性
    private ChangeAdListener changeListener;
    /**
     * Caller's list, changed in place by onNoAD and emptied by clearFailedSources.
     */
    private List<Object> failedSources;
    private int changeTimes;

    private SdkAdInfo adInfo;
    private String positionId;

    public GdtSplashAd(Activity activity, ViewGroup container, int appId, String positionId) {
        try {
            this.container = container;
            this.activity = activity;
            this.positionId = positionId;
            // Entry under key 1 of the map for appId; if the lookup throws, adInfo stays null and
            // load() uses an empty code id and zero tracking ids.
            adInfo = AdServerConfig.sdkAdInfoMap.get(appId).get(1);
            if (!AdServerConfig.sdkInitialized && !AdUtils.isBlankOrNull(AdServerConfig.sdkAppId)) {
                AdSdkInitializer.initSdk(this.activity.getApplicationContext(), AdServerConfig.sdkAppId);
                AdServerConfig.sdkInitialized = true;
            }
        } catch (Exception e) {
            if (splashListener != null) {
                splashListener.onError(e.getMessage(), 20641);
            }
        }
    }

    @Override
    public void clearFailedSources() {
        if(!AdUtils.isListEmpty(failedSources)){
            failedSources.clear();
        }
    }

    @Override
    public void setFetchTimeout(int fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    @Override
    public void setSplashListener(AdSplashListener adSplashListener) {
        this.splashListener = adSplashListener;
    }

    @Override
    public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources) {
        this.changeListener = changeAdListener;
        this.failedSources = failedSources;
        this.changeTimes = 1;
    }

    @Override
    public void load() {
        try{
            // A new SplashAD is built on every load, so a timeout set after this call only affects
            // the next load.
            splashAd = new SplashAD(activity, adInfo==null?"":adInfo.getCodeId(), this, fetchTimeout);
            splashAd.fetchAndShowIn(container);
            // Event 2 is reported once fetching starts, before any present or no-ad callback.
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                    2);
        }catch (Exception e){
            if (splashListener != null) {
                splashListener.onError(e.getMessage(), 20642);
            }
        }
    }

    @Override
    public void onADPresent() {
        if (splashListener != null) {
            splashListener.onAdPresent();
        }
    }

    @Override
    public void onADClicked() {
        if (splashListener != null) {
            splashListener.onAdClicked(100);
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                1);
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        if (splashListener != null) {
            splashListener.onAdTick(millisUntilFinished);
        }
    }

    @Override
    public void onADExposure() {
        if (splashListener != null) {
            splashListener.onAdExposure();
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                0);
    }


    @Override
    public void onADDismissed() {
        if (splashListener != null) {
            splashListener.onAdDismissed();
        }
    }

    /**
     * The expiry timestamp is ignored; nothing is forwarded when the ad finishes loading.
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onNoAD(AdError adError) {
        if (changeListener != null) {
            // The source name is added once, but changeAd fires on every no-ad result; without a
            // change listener the splash listener hears it.
            if (!AdUtils.listContainsString(failedSources, "SplashGdt")) {
                failedSources.add("SplashGdt");
            }
            changeListener.changeAd(failedSources, changeTimes);
        } else if (splashListener != null) {
            // The splash listener gets onNoAd without the error message or code.
            splashListener.onNoAd();
        }
    }
}
