/* Stand-in (stubs/) for the Kuaishou (kwad) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; KsAdSDK.NO_FILL makes loads answer no fill (tests). */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsAdSDK {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;
    /** Tests: material (1 video, 2 picture) and interaction (1 download, 2 page) type of native ads served. */
    public static int MATERIAL_TYPE = 2;
    public static int INTERACTION_TYPE = 2;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            if (NO_FILL) {
                listener.onError(40003, "no fill");
                return;
            }
            listener.onRewardVideoAdLoad(Collections.singletonList(new RewardAd()));
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            if (NO_FILL) {
                listener.onError(40003, "no fill");
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new NativeAd(scene.getPosId()));
            }
            listener.onNativeAdLoad(ads);
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            if (NO_FILL) {
                listener.onError(40003, "no fill");
                return;
            }
            listener.onSplashScreenAdLoad(new SplashAd(scene.getPosId()));
        }
    };

    private static SdkConfig config;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return sdkConfig != null && sdkConfig.appId != null && !sdkConfig.appId.isEmpty();
    }

    /** A placeholder splash: starts once attached, a tap clicks it, ends after 5 s as the SDK's countdown would. */
    static class SplashAd implements KsSplashScreenAd {
        final long posId;

        SplashAd(long posId) {
            this.posId = posId;
        }

        public View getView(Context context, final SplashScreenAdInteractionListener listener) {
            android.widget.TextView view = new android.widget.TextView(context);
            view.setText("KS splash " + posId);
            view.setTextColor(android.graphics.Color.BLACK);
            view.setBackgroundColor(android.graphics.Color.rgb(0xE1, 0xBE, 0xE7));
            view.setOnClickListener(v -> listener.onAdClicked());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShowStart();
                    v.postDelayed(() -> {
                        if (v.isAttachedToWindow()) {
                            listener.onAdShowEnd();
                        }
                    }, 5000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return view;
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Played through by a user who watches it to the end and closes it. */
    static class RewardAd implements KsRewardVideoAd {
        RewardAdInteractionListener listener;

        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Nothing is shown here, and the activity and config are ignored: the four callbacks run
         * at once on the caller's thread, whereas the SDK plays the video on a full-screen page of
         * its own.
         */
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (listener == null) {
                return;
            }
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        }
    }

    /** A served native ad: fixed texts, a picture on the stand-in server; a tap clicks it and, for a download ad, downloads. */
    static class NativeAd implements KsNativeAd {
        final long posId;
        final int materialType = MATERIAL_TYPE;
        final int interactionType = INTERACTION_TYPE;
        KsAppDownloadListener downloadListener;

        NativeAd(long posId) {
            this.posId = posId;
        }

        public int getMaterialType() {
            return materialType;
        }

        public int getInteractionType() {
            return interactionType;
        }

        public String getAdDescription() {
            return "KS stand-in ad " + posId;
        }

        public String getAppName() {
            return interactionType == 1 ? "KS app" : "";
        }

        public String getActionDescription() {
            return interactionType == 1 ? "下载应用" : "查看详情";
        }

        public List<KsImage> getImageList() {
            return Collections.singletonList(new KsImage() {
                public String getImageUrl() {
                    return "http://cdn.example/ad/ks.png";
                }

                public boolean isValid() {
                    return true;
                }
            });
        }

        /**
         * This is an empty FrameLayout with no player, whereas the SDK returns a view that plays
         * the ad's video.
         */
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return new FrameLayout(context);
        }

        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
            // onAdShow fires as soon as the views are registered, not when the ad first appears on
            // screen as in the SDK, and the container is ignored.
            listener.onAdShow(this);
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    listener.onAdClicked(v, this);
                    if (interactionType == 1 && downloadListener != null
                            && !listener.handleDownloadDialog(null)) {
                        downloadListener.onDownloadStarted();
                        downloadListener.onProgressUpdate(100);
                        downloadListener.onDownloadFinished();
                    }
                });
            }
        }

        public void setDownloadListener(KsAppDownloadListener listener) {
            downloadListener = listener;
            if (listener != null) {
                listener.onIdle();
            }
        }

        /**
         * The listener is dropped, so no video callbacks ever arrive here, unlike the SDK with
         * video ads.
         */
        public void setVideoPlayListener(VideoPlayListener listener) {
        }
    }
}
