/*
 * Requests template native ads from the com.qq.e SDK and splices the returned views into a
 * RecyclerView's backing list, one every `interval` items starting at `startIndex`. The
 * constructor reads the ad config from AdServerConfig and starts the SDK at most once per process.
 * `loadAd` builds a NativeExpressAD with this object as its listener. `onADLoaded` removes earlier
 * View entries from the list, inserts the held ad views and refreshes the adapter, and `renderAd`
 * then moves the view at a list position into a container and renders it. Listeners and
 * `setChangeAdParams` should be set before `loadAd`, because every callback checks them.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 列表模版信息流加载类
public final class ListFeedAd implements NativeExpressAD.NativeExpressADListener, ListAdLoader {

    private Activity activity;
    private String placementTag;
    private SdkAdInfo adInfo;
    private NativeExpressAD expressAd;
    private ChangeAdListener changeAdListener;
    private AdFeedNativeListener adListener;
    private AdFeedNativeListener.VideoAdListener videoAdListener;
    private List<Object> adSources;
    private int changeAdMode;
    /**
     * First list index that receives an ad. With the default 1 and interval 5, three ads land at
     * 1, 6 and 11 of the final list, because they are inserted in ascending order.
     */
    public int startIndex = 1;
    public int interval = 5;
    private List<NativeExpressADView> adViews = new ArrayList<>();
    /**
     * Maps each inserted ad view to its list index so that `onADClosed` can remove the right row.
     * It is rebuilt on every load.
     */
    private HashMap<NativeExpressADView, Integer> viewPositions = new HashMap<>();
    /**
     * The count passed to the last `loadAd`. A value of 0 makes `onADLoaded` replace the held
     * views instead of appending to them.
     */
    private int requestCount; //请求的广告数量
    private List<?> sourceList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private int currentIndex;
    private List<Object> adItems = new ArrayList<>();
    /**
     * Forwards the SDK's video lifecycle events to `videoAdListener`. It is attached only to ads
     * whose pattern is NATIVE_VIDEO, so image ads never reach it.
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
                videoAdListener.onVideoCompleted();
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

    public ListFeedAd(Activity activity, int adId, String placementTag, List<?> source, RecyclerView.Adapter adapter) {
        try {
            this.activity = activity;
            this.placementTag = placementTag;
            this.adapter = adapter;
            this.sourceList = source;
            // `adItems` and `sourceList` are the caller's list object, not a copy, so every ad
            // insert and remove here changes the adapter's data directly.
            this.adItems = (List<Object>) sourceList;
            // If there is no entry for adId, the exception is caught below and adInfo stays null,
            // so `buildAdSize` and `loadAd` fall back to MATCH_PARENT/WRAP_CONTENT, an empty code
            // id and zero ids.
            this.adInfo = AdServerConfig.sdkAdInfoMap.get(adId).get(1);
            // The static flag is shared with the other loaders, so the SDK is initialized at most
            // once, and only when an app id is configured.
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

    /**
     * 在指定位置插入广告数据
     *
     * @param position 插入位置
     */
    private void insertAdView(int position, NativeExpressADView adView) {
        try {
            // Only positions inside the current list are accepted, so an index equal to the list
            // size (the very end) is silently skipped.
            if (position >= 0 && position < adItems.size() && adView != null) {
                adItems.add(position, adView);
                new StringBuilder().append(position);
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20175);
            }
        }
    }

    // 移除指定位置的广告
    private void removeItem(int position) {
        try {
            new StringBuilder().append(position);
            // The adapter is told about the removed row and then asked to rebind from index 0,
            // because every later row has shifted up by one.
            adItems.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(0, adItems.size() - 1);
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20176);
            }
        }
    }

    /**
     * 将广告添加到列表中
     */
    private void insertAdsToList() {
        try {
            if (viewPositions.size() > 0) {
                viewPositions.clear();
            }
            // Clears out ad views left from a previous pass before reinserting; `k--` re-checks
            // the same index after a removal so that adjacent views are not skipped.
            for (int k = 0; k < adItems.size(); k++) {
                if (adItems.get(k) instanceof View) {
                    adItems.remove(k);
                    k--;
                }
            }
            // With nothing to show, the source tag is recorded in the shared `adSources` list and
            // the change listener is asked to switch sources; `onAdLoad` is not fired.
            if (AdUtils.isListEmpty(adViews)) {
                if (changeAdListener != null) {
                    String adSource = "FeedsNativeListGdt";
                    if (!AdUtils.listContainsString(adSources, adSource)) {
                        adSources.add(adSource);
                    }
                    changeAdListener.changeAd(adSources, changeAdMode);
                }
                return;
            }
            for (int i = 0; i < adViews.size(); i++) {
                int index = startIndex + i * interval;
                if (index >= sourceList.size()) {
                    continue;
                }
                NativeExpressADView adView = adViews.get(i);
                if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    adView.setMediaListener(mediaListener);
                }
                viewPositions.put(adView, index);
                insertAdView(index, adView);
            }
            adapter.notifyDataSetChanged();
            if (adListener != null) {
                adListener.onAdLoad();
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20174);
            }
        }
    }

    private ADSize buildAdSize() {
        // A missing config gives a full-width, content-height template.
        int width = adInfo == null ? ViewGroup.LayoutParams.MATCH_PARENT : adInfo.getWidth();
        int height = adInfo == null ? ViewGroup.LayoutParams.WRAP_CONTENT : adInfo.getHeight();
        return new ADSize(width, height);
    }

    private static int getDefaultChangeAdMode() {
        return 1;
    }

    @Override
    public void loadAd() {
        loadAd(1);
    }

    @Override
    public void loadAd(int adCount) {
        this.requestCount = adCount;
        try {
            // This object receives the load callbacks (`onADLoaded`, `onNoAD`, and so on), so the
            // results arrive there, not here.
            expressAd = new NativeExpressAD(activity, buildAdSize(), adInfo == null ? "" : adInfo.getCodeId(), ListFeedAd.this);
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) // 自动播放时为静音
                    .build();
            expressAd.setVideoOption(option);
            // Limits returned video ads to 15 seconds.
            expressAd.setMaxVideoDuration(15);
            expressAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 广告拉取时的行为模式；VideoPlayPolicy.AUTO：表示拉回的是视频广告时按视频广告处理，拉回的是图文广告时，按图文广告处理；VideoPlayPolicy.MANUAL：拉回的视频广告按图文广告处理
            // A non-positive count requests 2 ads. `loadAd()` without arguments asks for 1.
            expressAd.loadAD(adCount > 0 ? adCount : 2);

            // The final argument marks the event kind as used in this class: 2 for a load request,
            // 0 for an exposure, 1 for a click.
            TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, placementTag, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(), 2);
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20172);
            }
        }

    }

    @Override
    public void setStartIndexAndInterval(int startIndex, int interval) {
        this.startIndex = startIndex;
        this.interval = interval;
    }

    @Override
    public void renderAd(final ViewGroup adContainer, int position) {
        try {
            // Rows before `startIndex` never hold ads, and with no ads loaded there is nothing to
            // render.
            if (adViews.size() <= 0 || position < startIndex) {
                return;
            }
            currentIndex = position;
            NativeExpressADView adView;
            // Assumes the row at `position` is an ad view. Any other item throws a
            // ClassCastException, which is reported as 20173.
            adView = (NativeExpressADView) adItems.get(position);
            viewPositions.put(adView, position);
            // A recycled container that already shows this view is left as it is, which avoids
            // re-rendering. A container showing a different view is emptied first.
            if (adContainer.getChildCount() > 0) {
                View view = adContainer.getChildAt(0);
                if (view == adView) {
                    return;
                } else {
                    adContainer.removeAllViews();
                }
            }
            // An Android View can have only one parent, so the ad is detached from a row it was
            // bound to earlier before it is added here.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
            adView.render();
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20173);
            }
        }
    }

    @Override
    public void setVideoAdListener(AdFeedNativeListener.VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    @Override
    public void setAdListener(AdFeedNativeListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void setChangeAdParams(ChangeAdListener changeAdListener, List<Object> adSources) {
        this.changeAdListener = changeAdListener;
        this.changeAdMode = getDefaultChangeAdMode();
        this.adSources = adSources;
    }

    @Override
    public void destroy() {
        try {
            // Destroys every held ad view and empties the caller's `adSources` list, which the
            // no-ad path fills.
            if (adViews != null) {
                for (NativeExpressADView adView : adViews) {
                    adView.destroy();
                }
            }
            if (!AdUtils.isListEmpty(adSources)) {
                adSources.clear();
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20177);
            }
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        new StringBuilder().append(adError.getErrorMsg()).append("__").append(adError.getErrorCode());
        // With a change listener, the failure is recorded as a source tag and handed over for
        // switching. Otherwise the app is told directly through `onNoAd`.
        if (changeAdListener != null) {
            String adSource = "FeedsNativeListGdt";
            if (!AdUtils.listContainsString(adSources, adSource)) {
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
        // With requestCount 0 and a non-empty result, the new batch replaces the held views.
        // Otherwise it is appended, so repeated loads of 1 accumulate ads.
        if (requestCount == 0 && !AdUtils.isListEmpty(adList)) {
            adViews.clear();
        }
        adViews.addAll(adList);
        try {
            // Each load rebuilds the placement from scratch: old positions and old view rows are
            // dropped, then every held view is placed again.
            if (viewPositions.size() > 0) {
                viewPositions.clear();
            }
            // The same View-stripping pass as in `insertAdsToList`. For example, [A, V1, V2, B]
            // becomes [A, B], because `k--` makes V2, now shifted to index 1, get checked too.
            for (int k = 0; k < adItems.size(); k++) {
                if (adItems.get(k) instanceof View) {
                    adItems.remove(k);
                    k--;
                }
            }
            if (AdUtils.isListEmpty(adViews)) {
                if (changeAdListener != null) {
                    String adSource = "FeedsNativeListGdt";
                    if (!AdUtils.listContainsString(adSources, adSource)) {
                        adSources.add(adSource);
                    }
                    changeAdListener.changeAd(adSources, changeAdMode);
                }
                return;
            }

            // Ad i goes to startIndex + i*interval. For an 8-item list with defaults, ad 0 goes in
            // at 1 (size 9), ad 1 at 6 (size 10), and ad 2's index 11 is past the end, so it is
            // skipped.
            for (int i = 0; i < adViews.size(); i++) {
                int index = startIndex + i * interval;
                if (index >= sourceList.size()) {
                    continue;
                }
                NativeExpressADView adView = adViews.get(i);
                if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    adView.setMediaListener(mediaListener);
                }
                viewPositions.put(adView, index);
                insertAdView(index, adView);
            }
            // A full refresh is used because insertions have shifted many rows.
            adapter.notifyDataSetChanged();
            if (adListener != null) {
                adListener.onAdLoad();
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onError(e.getMessage(), 20174);
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        if (adListener != null) {
            // The SDK gives no detail here, so a fixed message and code 0 are passed on.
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
            // The click is always reported to the app with the constant 100.
            adListener.onAdClicked(100);
        }
        TrackingUtils.reportSdkEvent(AdServerConfig.reportUrl, placementTag, adInfo == null ? 0 : adInfo.getAdId(), adInfo == null ? 0 : adInfo.getTaskId(), 1);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // A closed ad is no longer held, so later loads do not put it back into the list.
        adViews.remove(adView);
        if (adapter != null) {
            // The position comes from the last insert or the last `renderAd` for this view.
            int position = viewPositions.get(adView);
            removeItem(position);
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
