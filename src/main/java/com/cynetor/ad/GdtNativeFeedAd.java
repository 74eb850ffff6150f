/*
 * Turns the ad SDK's unified native ads into Meta_Group models that the app renders itself, then
 * binds a chosen ad to an app view for click and exposure tracking. load() or loadCount() builds a
 * new NativeUnifiedAD with this object as its listener. onADLoaded rebuilds adDataList and groups
 * together, so one index in both lists refers to one ad. bindAdToView binds the first ad, and
 * bindAdToViewAt maps a feed position to an ad through adInterval. Load and render failures go to
 * the ChangeAdListener when one is set.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.models.SdkAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通FeedAd.
 */
public final class GdtNativeFeedAd implements  NativeADUnifiedListener, FeedAd{
    private Activity activity;
    private AdFeedRenderListener feedListener;
    private NativeUnifiedAD nativeAd;
    /**
     * Number of feed positions per ad slot in bindAdToViewAt; 5 until setAdInterval changes it.
     */
    private int adInterval =5;
    //多广告属性
    private ChangeAdListener changeListener;
    /**
     * Caller's list, changed in place: onNoAD and render errors add this source's name, and
     * clearFailedSources empties it.
     */
    private List<Object> failedSources;
    private int changeTimes;

    /**
     * groups and adDataList are filled by onADLoaded in the same order, and both binding methods
     * read them by the same index.
     */
    private List<Meta_Group> groups = new ArrayList<>();
    private List<NativeUnifiedADData> adDataList = new ArrayList<>();
    private SdkAdInfo adInfo;
    private AdFeedRenderListener.VideoAdListener videoListener;
    private String positionId;

    public GdtNativeFeedAd(Activity activity, int appId,String positionId) {
        try{
            this.activity = activity;
            this.positionId = positionId;
            // Entry under key 1 of the map for appId; if the lookup throws, adInfo stays null and
            // requests use an empty code id and zero tracking ids.
            adInfo = AdServerConfig.sdkAdInfoMap.get(appId).get(1);
            // Shares AdServerConfig.sdkInitialized with the other ad classes, so the SDK starts
            // here only if no earlier constructor started it and sdkAppId is not blank.
            if (!AdServerConfig.sdkInitialized && !AdUtils.isBlankOrNull(AdServerConfig.sdkAppId)) {
                AdSdkInitializer.initSdk(activity.getApplicationContext(), AdServerConfig.sdkAppId);
                AdServerConfig.sdkInitialized = true;
            }
        }catch (Exception e){
            if (feedListener != null) {
                feedListener.onError(e.getMessage(),20131);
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
    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    @Override
    public void bindAdToView(final View view) {
        // Does nothing until a load has produced at least one ad and its model; only the first ad
        // is bound here.
        if(!AdUtils.isListEmpty(adDataList)&&!AdUtils.isListEmpty(groups)){
            final NativeUnifiedADData adData = adDataList.get(0);
            final Meta_Group group = groups.get(0);
            NativeAdContainer container = new NativeAdContainer(activity);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(view);
            // Registers the app's own view as the single clickable view, so the SDK counts clicks
            // on it.
            adData.bindAdToView(activity, container, null, clickViews);
            // Video ads are marked as exposed on the same view right away.
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                adData.onVideoADExposured(view);
            }

            // Each bind replaces the ad's event listener; clicks pass back the Meta_Group built
            // for this ad so the app knows which item was hit.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if(feedListener !=null ){
                        feedListener.onAdExposure();
                    }
                    TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                            0);
                }

                @Override
                public void onADClicked() {
                    if(feedListener !=null){
                        feedListener.onAdClicked(100,group);
                    }
                    TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                            1);
                }

                @Override
                public void onADError(AdError adError) {
                    // Unlike onNoAD, a render error with no change listener is not passed to the
                    // feed listener.
                    if(changeListener!=null){
                        if(!AdUtils.listContainsString(failedSources,"FeedsRenderGdt")){
                            failedSources.add("FeedsRenderGdt");
                        }
                        changeListener.changeAd(failedSources,changeTimes);
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    @Override
    public void bindAdToViewAt(final View view, int index) {
        // Maps a feed index to slot index/adInterval - 1: with adInterval 5, indexes 0 to 4 bind
        // nothing, 5 to 9 use slot 0 and 10 to 14 slot 1, and a slot past the loaded groups is
        // skipped.
        if(index>=adInterval&&(index/adInterval-1<groups.size())){
            // Only groups.size() is checked; after a complete onADLoaded both lists have the same
            // size.
            final NativeUnifiedADData adData = adDataList.get(index/adInterval-1);
            final Meta_Group group = groups.get(index/adInterval-1);
            NativeAdContainer container = new NativeAdContainer(activity);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(view);
            adData.bindAdToView(activity, container, null, clickViews);
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                adData.onVideoADExposured(view);
            }

            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if(feedListener !=null ){
                        feedListener.onAdExposure();
                    }
                    TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                            0);
                }

                @Override
                public void onADClicked() {
                    if(feedListener !=null ){
                        feedListener.onAdClicked(100,group);
                    }
                    TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                            1);
                }

                @Override
                public void onADError(AdError adError) {
                    if(changeListener!=null){
                        if(!AdUtils.listContainsString(failedSources,"FeedsRenderGdt")){
                            failedSources.add("FeedsRenderGdt");
                        }
                        changeListener.changeAd(failedSources,changeTimes);
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    @Override
    public void setVideoAdListener(AdFeedRenderListener.VideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setFeedRenderListener(AdFeedRenderListener adFeedNativeListener) {
        feedListener = adFeedNativeListener;
    }

    @Override
    public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> failedSources) {
        this.changeListener = changeAdListener;
        this.failedSources = failedSources;
        this.changeTimes = 1;
    }

    @Override
    public void load() {
        // A plain load requests a single ad.
        loadCount(1);
    }

    @Override
    public void loadCount(int count) {
        try{
            // Each call builds a new NativeUnifiedAD with this object as its listener, replacing
            // the previous one in nativeAd.
            nativeAd = new NativeUnifiedAD(activity,adInfo==null?"":adInfo.getCodeId(), this);
            nativeAd.setVideoPlayPolicy(2);
            nativeAd.setVideoADContainerRender(2);
            // count is how many ads are requested; event 2 is reported right after the request,
            // before any result.
            nativeAd.loadData(count);
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, positionId,adInfo==null?0:adInfo.getAdId(),adInfo==null?0:adInfo.getTaskId(),
                    2);
        }catch (Exception e){
            if (feedListener != null) {
                feedListener.onError(e.getMessage(),20132);
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        try{
            // Results of the previous load are dropped, so only the latest batch can be bound.
            if(adDataList.size()>0){
                adDataList.clear();
            }
            if(groups.size()>0){
                groups.clear();
            }
            // adDataList takes the whole batch before the loop, while groups grows by one model
            // per ad as the loop runs.
            adDataList.addAll(list);
            for(NativeUnifiedADData adData:list){
                Meta_Group group = new Meta_Group();
                group.setAd_Title(adData.getTitle());
                group.setDescriptions(adData.getDesc());
                // Ads with an image list keep it and take mode and creative type from the pattern:
                // three images give mode 4 and type 2, two images with text mode 3 and type 3, one
                // image with text mode 2 and type 3, video mode 5 and type 4; any other pattern
                // sets only type 0.
                if(adData.getImgList()!=null&&adData.getImgList().size()>0){
                    group.setImage_Srcs(adData.getImgList());
                    // 按广告的素材类型设置图片模式与创意类型
                    if(adData.getAdPatternType() == AdPatternType.NATIVE_3IMAGE){
                        group.setImageMode(4);
                        group.setCreative_Type(2);
                    }else if(adData.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT){
                        group.setImageMode(3);
                        group.setCreative_Type(3);
                    }else if(adData.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT){
                        group.setImageMode(2);
                        group.setCreative_Type(3);
                    }else if(adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO){
                        group.setImageMode(5);
                        group.setCreative_Type(4);
                    }else{
                        group.setCreative_Type(0);
                    }
                }else{
                    // Without an image list the single image URL is wrapped in a one-element list
                    // with image mode 1, and no creative type is set.
                    List<String> imageList = new ArrayList<>();
                    imageList.add(adData.getImgUrl());
                    group.setImage_Srcs(imageList);
                    group.setImageMode(1);
                }
                group.setIcon(adData.getIconUrl());
                group.setMaterial_Width(adData.getPictureWidth());
                group.setMaterial_Height(adData.getPictureHeight());
                // App ads get interaction type 2, all others 1.
                if(adData.isAppAd()){
                    group.setInteraction_Type(2);
                }else{
                    group.setInteraction_Type(1);
                }
                groups.add(group);
            }
            if(feedListener !=null){
                feedListener.onADLoades(groups);
            }
        }catch (Exception e){
            // A failure while building models is reported as a null list through onADLoades rather
            // than onError; groups may hold only the models built before it.
            if (feedListener != null) {
                feedListener.onADLoades(null);
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Passed on like render errors; without a change listener the feed listener hears it.
        if(changeListener!=null){
            if(!AdUtils.listContainsString(failedSources,"FeedsRenderGdt")){
                failedSources.add("FeedsRenderGdt");
            }
            changeListener.changeAd(failedSources,changeTimes);
        }else if(feedListener!=null){
            feedListener.onError(adError.getErrorMsg(),adError.getErrorCode());
        }
    }
}
