/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private static final TTAdManager MANAGER = context -> new AdNative(context);

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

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
            listener.onRewardVideoAdLoad(new RewardAd());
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
    }

    /** Played through by a user who watches it to the end and closes it. */
    static class RewardAd implements TTRewardVideoAd {
        RewardAdInteractionListener listener;

        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        public void showRewardVideoAd(Activity activity) {
            showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
        }

        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onAdClose();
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
                    listener.onAdClicked(v, 2);
                }
            });
        }

        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        public void render() {
            if (listener != null) {
                listener.onRenderSuccess(view, 260, 0);
                listener.onAdShow(view, 2);
            }
        }

        public View getExpressAdView() {
            return view;
        }

        public void destroy() {
        }
    }
}
