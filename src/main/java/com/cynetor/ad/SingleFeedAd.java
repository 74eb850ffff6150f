/*
 * Loads a single template native ad from the com.qq.e SDK into a caller-supplied container. The
 * constructor reads the ad config and starts the SDK at most once, and `load` requests exactly one
 * ad with this object as its listener. `onADLoaded` destroys any previous ad, makes the container
 * visible, replaces its children with the first returned view, attaches the video listener for
 * video ads and renders. `onADClosed` empties and hides the container. A no-ad result records
 * "FeedsNativeGdt" in `adSources` and asks the change listener to switch; without one, `onNoAd` is
 * sent.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.models.SdkAdInfo;

import java.util.List;

// 单个模版信息流加载类
public final class SingleFeedAd implements NativeExpressAD.NativeExpressADListener, FeedAdLoader {

    private Activity activity;
    private String placementTag;
    private SdkAdInfo adInfo;
    private NativeExpressAD expressAd;
    private ChangeAdListener changeAdListener;
    private AdFeedNativeListener adListener;
    private List<Object> adSources;
    private int changeAdMode;
    /**
     * The view group that this loader owns while an ad is shown: it is cleared, shown and hidden
     * here.
     */
    private ViewGroup container;
    /**
     * The ad currently shown. It is destroyed before it is replaced and in `destroy`.
     */
    private NativeExpressADView adView;
    private AdFeedNativeListener.VideoAdListener videoAdListener;
    /**
     * Forwards video lifecycle events to `videoAdListener`. It is set only on NATIVE_VIDEO ads.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            if (videoAdListener != null) {
                videoAdListener.onVideoInit();
            }
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            if (videoAdListener != null) {
                videoAdListener.onVideoLoading();
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            if (videoAdListener != null) {
                videoAdListener.onVideoReady();
            }
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            if (videoAdListener != null) {
                videoAdListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            if (videoAdListener != null) {
                videoAdListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            if (videoAdListener != null) {
                videoAdListener.onVideoCompleted(); //播放完毕
            }
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            if (videoAdListener != null) {
                videoAdListener.onVideoError(adError.getErrorMsg(), adError.getErrorCode());
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    public SingleFeedAd(Activity activity, ViewGroup container, int adId, String placementTag) {

        try {

            this.activity = activity;
            this.placementTag = placementTag;
            this.container = container;
            // A missing config leaves adInfo null; `load` then uses the default size, an empty
            // code id and zero tracking ids.
            this.adInfo = AdServerConfig.sdkAdInfoMap.get(adId).get(1);
            // The static flag prevents a second SDK start when several loaders are created.
            if (!AdServerConfig.sdkInitialized && !AdUtils.isBlankOrNull(AdServerConfig.sdkAppId)) {
                AdSdkInitializer.initSdk(this.activity.getApplicationContext(), AdServerConfig.sdkAppId);
                AdServerConfig.sdkInitialized = true;
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20171);
            }
        }

    }

    private ADSize buildAdSize() {
        // Without config, the ad fills the width and wraps its height.
        int width = adInfo == null ? ViewGroup.LayoutParams.MATCH_PARENT : adInfo.getWidth();
        int height = adInfo == null ? ViewGroup.LayoutParams.WRAP_CONTENT : adInfo.getHeight();
        return new ADSize(width, height);
    }

    private static int getDefaultChangeAdMode() {
        return 1;
    }

    @Override
    public void load() {
        try {
            expressAd = new NativeExpressAD(activity, buildAdSize(), adInfo == null ? "" : adInfo.getCodeId(), SingleFeedAd.this);
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build();
            expressAd.setVideoOption(option);
            expressAd.setMaxVideoDuration(15);
            expressAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 本次拉回的视频广告，在用户看来是否为自动播放的
            // Only one ad is requested, matching the single container.
            expressAd.loadAD(1);
            // Event kind 2 marks the load request; exposure sends 0 and click sends 1.
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, placementTag, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(), 2);
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20172);
            }
        }
    }

    @Override
    public void setVideoAdListener(AdFeedNativeListener.VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    @Override
    public void setFeedNativeListener(AdFeedNativeListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> adSources) {
        this.changeAdListener = changeAdListener;
        // changeAdMode is only set here, so changeAd receives 0 unless this was called first.
        this.changeAdMode = getDefaultChangeAdMode();
        this.adSources = adSources;
    }

    @Override
    public void clearFailedSources() {
        if (adSources != null) {
            adSources.clear();
        }
    }

    public void destroy() {
        // Destroys the shown ad and clears the shared source list. The container is left as it is.
        try {
            if (adView != null) {
                adView.destroy();
            }
            if (!AdUtils.isListEmpty(adSources)) {
                adSources.clear();
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20174);
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        new StringBuilder().append(adError.getErrorMsg()).append("__").append(adError.getErrorCode());
        // The failure is recorded once per source tag, so repeated no-ad results do not add
        // duplicates.
        if (changeAdListener != null) {
            String adSource = "FeedsNativeGdt";
            if (!AdUtils.listContainsString(adSources, adSource)) {
                // adSources is null unless setChangeAdListener was called, and a null list here
                // throws; the callback has no catch.
                adSources.add(adSource);
            }
            changeAdListener.changeAd(adSources, changeAdMode);
        } else if (adListener != null) {
            adListener.onNoAd();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        if (adListener != null) {
            adListener.onRenderSuccess();
        }
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        new StringBuilder().append(adList.size());
        try {
            // `onAdLoad` is sent before the view is attached or rendered. Rendering success or
            // failure arrives later through `onRenderSuccess` or `onRenderFail`.
            if (adListener != null) {
                adListener.onAdLoad();
            }
            // A reload replaces the old ad, and the old one is destroyed so that it does not stay
            // alive outside the container.
            if (adView != null) {
                adView.destroy();
            }
            // The container may have been hidden by an earlier `onADClosed`, so it is shown again
            // before the new ad is added.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Only the first ad is used. An empty list throws here and is reported as 20173.
            adView = adList.get(0);
            if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                adView.setMediaListener(mediaListener);
            }
            container.addView(adView);
            adView.render();
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20173);
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        if (adListener != null) {
            adListener.onRenderFail("onRenderFail", 0);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        if (adListener != null) {
            adListener.onAdExposure();
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, placementTag, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(), 0);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        new StringBuilder("onADClicked").append(adView.ext.get("clickUrl"));
        if (adListener != null) {
            adListener.onAdClicked(100);
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, placementTag, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(), 1);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // Hiding the container with GONE also frees its layout space after the user closes the ad.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }
}
