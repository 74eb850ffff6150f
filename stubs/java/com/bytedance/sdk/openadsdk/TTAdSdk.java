/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private static final TTAdManager MANAGER = context -> new AdNative(context);

    private static TTAdConfig config;

    /**
     * Only keeps the config, and isInitSuccess just checks it was given. The real SDK starts its
     * own initialisation here.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * Each load answers synchronously on the caller's thread, before the load call returns. The
     * real SDK loads over the network and calls back later.
     */
    static class AdNative implements TTAdNative {
        final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (NO_FILL) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onRewardVideoAdLoad(new RewardAd(adSlot.getCodeId()));
            listener.onRewardVideoCached();
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            if (NO_FILL) {
                listener.onError(20001, "no fill");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new ExpressAd(context, adSlot.getCodeId()));
            }
            listener.onNativeExpressAdLoad(ads);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadNativeExpressAd(adSlot, listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadNativeExpressAd(adSlot, listener);
        }

        /**
         * The timeout is ignored, so onTimeout is never called in this stub. The real SDK calls it
         * when no splash arrives in time.
         */
        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            if (NO_FILL) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onSplashAdLoad(new SplashAd(context, adSlot.getCodeId()));
        }
    }

    /** A placeholder splash: shown once attached, a tap clicks it, its 5 s end as the SDK's countdown would. */
    static class SplashAd implements TTSplashAd {
        final TextView view;
        AdInteractionListener listener;

        SplashAd(Context context, String codeId) {
            view = new TextView(context);
            view.setText("CSJ splash " + codeId);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                    }
                    v.postDelayed(() -> {
                        if (listener != null && v.isAttachedToWindow()) {
                            listener.onAdTimeOver();
                        }
                    }, 5000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        public View getSplashView() {
            return view;
        }

        /**
         * Does nothing in this stub, so the placeholder still ends itself through onAdTimeOver
         * after 5 s. In the real SDK this turns off the SDK's own countdown.
         */
        public void setNotAllowSdkCountdown() {
        }

        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        }

        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    /** Shown on the SDK's full-screen page, which covers the caller until the user closes it. */
    static class RewardAd implements TTRewardVideoAd {
        final String codeId;
        RewardAdInteractionListener listener;

        RewardAd(String codeId) {
            this.codeId = codeId;
        }

        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        public void showRewardVideoAd(Activity activity) {
            showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
        }

        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
            TTRewardExpressVideoActivity.showing = listener;
            activity.startActivity(new Intent(activity, TTRewardExpressVideoActivity.class).putExtra("slot", codeId));
        }
    }

    /** A placeholder view labelled with the slot; renders at once, a tap clicks it. */
    static class ExpressAd implements TTNativeExpressAd {
        final TextView view;
        ExpressAdInteractionListener listener;

        ExpressAd(Context context, String codeId) {
            view = new TextView(context);
            view.setText("CSJ ad " + codeId);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            });
        }

        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Reports success at once, with a fixed 260 by 0 size and only if a listener is already
         * set. The real SDK renders asynchronously and reports the rendered size.
         */
        public void render() {
            if (listener != null) {
                listener.onRenderSuccess(view, 260, 0);
                listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        }

        public View getExpressAdView() {
            return view;
        }

        public void destroy() {
        }

        /** A dialog with the placeholder; dismissing it closes the ad. */
        public void showInteractionExpressAd(Activity activity) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            android.app.Dialog dialog = new android.app.Dialog(activity);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            });
            dialog.show();
        }

        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        }
    }
}
