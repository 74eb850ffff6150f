/*
 * Wraps the ad SDK's unified interstitial ad and shows it as soon as a load succeeds. The
 * constructor reads this placement's SdkAdInfo from the shared AdServerConfig and may start the
 * SDK through its shared flag. load() builds a fresh SDK ad whose callbacks forward to the
 * AdInteractionListener and report exposure, click and request events through TrackingUtils. When
 * a ChangeAdListener is set, a no-ad result marks this source in the caller's failedSources list
 * and asks that listener to switch sources.
 */
package com.cynetor.ad;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.models.SdkAdInfo;

import java.util.List;

/**
 * 广点通插屏广告.
 */
public final class GdtInterstitialAd implements InterstitialAd {

    private Activity activity;
    AdInteractionListener interactionListener;
    //多广告属性
    ChangeAdListener changeListener;
    /**
     * Owned by the caller and changed in place: this class adds its source name and release()
     * empties it, so the ChangeAdListener sees the same list.
     */
    List<Object> failedSources;
    int changeTimes;

    UnifiedInterstitialAD interstitialAd;
    String positionId;
    SdkAdInfo adInfo;

    public GdtInterstitialAd(Activity activity, int appId, String positionId) {
        try {
            this.activity = activity;
            this.positionId = positionId;
            // The SdkAdInfo is the entry under key 1 of the map for appId; if this lookup throws,
            // adInfo stays null and later calls use an empty code id and zero ad and task ids.
            adInfo = AdServerConfig.sdkAdInfoMap.get(appId).get(1);
            // Reads and sets a flag shared with the other ad classes, so the SDK is started here
            // only if no earlier constructor did it and sdkAppId is not blank.
            if (!AdServerConfig.sdkInitialized && !AdUtils.isBlankOrNull(AdServerConfig.sdkAppId)) {
                AdSdkInitializer.initSdk(activity.getApplicationContext(), AdServerConfig.sdkAppId);
                AdServerConfig.sdkInitialized = true;
            }
        } catch (Exception e) {
            if (interactionListener != null) {
                interactionListener.onError(e.getMessage(), 2000);
            }
        }
    }

    @Override
    public void load() {

        // Any previous ad is closed and destroyed first, so the null check below is then always
        // true and each load builds a new SDK object.
        if(interstitialAd!= null){
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }


        if (interstitialAd == null) {
            interstitialAd = new UnifiedInterstitialAD(activity, adInfo == null ? "" : adInfo.getCodeId(), new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    if (interactionListener != null) {
                        interactionListener.onAdReceiv();
                    }
                    // Showing inside the receive callback means a successful load() also displays
                    // the ad.
                    interstitialAd.show();
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    if (changeListener != null) {
                        // The source name is added once, but changeAd fires on every no-ad result;
                        // without a change listener the interaction listener hears it.
                        if (!AdUtils.listContainsString(failedSources, "InterstitialGdt")) {
                            failedSources.add("InterstitialGdt");
                        }
                        changeListener.changeAd(failedSources, changeTimes);
                    } else if (interactionListener != null) {
                        interactionListener.onError(adError.getErrorMsg(), adError.getErrorCode());
                    }
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    if (interactionListener != null) {
                        interactionListener.onAdExposure();
                    }
                    TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(),
                            0);
                }

                @Override
                public void onADClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(100);
                    }
                    TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(),
                            1);
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    if (interactionListener != null) {
                        interactionListener.onAdClosed();
                    }
                }
            });
            interstitialAd.loadAD();
            // Event 2 is reported as soon as the request is issued, before any receive or no-ad
            // callback.
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(),
                    2);
        }
    }

    @Override
    public void setInteractionListener(AdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources) {
        this.changeListener = changeAdListener;
        this.failedSources = failedSources;
        // changeTimes is reset to 1 here and passed unchanged to every changeAd call.
        this.changeTimes = 1;
    }

    @Override
    public void release() {
        // The SDK ad is destroyed but the field is kept; emptying failedSources lets the next
        // source rotation start with nothing marked failed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (!AdUtils.isListEmpty(failedSources)) {
            failedSources.clear();
        }
    }
}
