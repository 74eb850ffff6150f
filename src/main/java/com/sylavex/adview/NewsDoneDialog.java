/*
 * Builds a full-screen, non-cancelable dialog that shows reward texts and images from a
 * CallbackEntity, animates an action button and fills one ad slot by trying ad networks in the
 * order of the config's sort list. loadNextChannel takes the first known key off a copy of that
 * list and calls the matching loader. A loader that finds no config, gets an error or gets an
 * empty result calls loadNextChannel again with the shortened list. The chain stops at the first
 * network that returns an ad, or when the list runs out. The close button appears after the
 * entity's twoCloseTime delay.
 */
package com.sylavex.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fulishe.ad.client.PxError;
import com.fulishe.ad.client.PxLoadListener;
import com.fulishe.ad.client.PxNativeInfo;
import com.fulishe.ad.client.PxNativeLoader;
import com.sylavex.ads.ExpressAdLoader;
import com.sylavex.ads.GdtNativeAdLoader;
import com.sylavex.ads.KsNativeAdView;
import com.sylavex.ads.NativeAdView;
import com.sylavex.ads.PxNativeAdView;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.CallbackEntity;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.main.interfaces.MediationAdListener;
import com.sylavex.report.AdReporter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻执行完成
 */
public class NewsDoneDialog extends Dialog {

    public ImageView actionButton;
    public Activity activity;
    public FrameLayout adContainer;
    /**
     * Holds only the GDT ad view; KS, CSJ and Pj ads are not stored here, so pauseAd, resumeAd and
     * destroyAd act only on a GDT ad.
     */
    public NativeAdView adView;
    public AdConfig adConfig;

    /**
     * Read by bindData when it starts the ad chain, and set only through setAdListener.
     */
    public MediationAdListener adListener;
    public CallbackEntity callbackEntity;
    public LinearLayout contentLayout;
    public View.OnClickListener buttonClickListener;
    public View.OnClickListener closeClickListener;

    /**
     * 隐藏内容
     */
    public void hideContent() {
        // Hides the content and the close button but leaves the ad container visible. showContent
        // restores only the content, so the close button comes back only through the show methods.
        contentLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.hh_iv_close).setVisibility(View.INVISIBLE);
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        buttonClickListener = onClickListener;
    }

    /**
     * On load, this reports onLoad, schedules the close button and renders the first ad. The
     * express view replaces the container's children only in onRenderSuccess. onRenderFail is
     * empty, so once a non-empty list arrives the chain stops here whatever the render outcome.
     */
    public final void loadCsjAd(final AdConfig adConfig, final MediationAdListener adListener, final List<String> sort) {
        if (adConfig != null && adConfig.cjs != null && adConfig.cjs.configFlow != null) {
            new ExpressAdLoader(activity, adConfig.cjs.configFlow.advertId, 260, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    loadNextChannel(adConfig, adListener, sort);
                    Log.d("NativeAd", "loadCsjAd error code = " + code + "msg = " + message);
                }

                @Override
                public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
                    // An empty list counts as a failure and moves on to the next channel.
                    if (list == null || list.isEmpty()) {
                        loadNextChannel(adConfig, adListener, sort);
                        return;
                    }
                    if (adListener != null) {
                        adListener.onLoad(null);
                    }
                    list.get(0).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {

                        }

                        @Override
                        public void onAdShow(View view, int i) {

                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // Existing children are removed first, so the container holds only
                            // this ad.
                            adContainer.removeAllViews();
                            adContainer.setBackgroundResource(R.drawable.bg_circle_10_white);
                            adContainer.addView(list.get(0).getExpressAdView());
                            showCloseButtonDelayed();
                        }
                    });
                    showCloseButtonDelayed();
                    list.get(0).render();
                }
            });
        } else {
            loadNextChannel(adConfig, adListener, sort);
        }
    }

    /**
     * 绑定数据
     *
     * @param entity 展示数据
     */
    public void bindData(CallbackEntity entity) {
        // Images load only when FLSManager and its image loader exist; the texts are set
        // regardless.
        callbackEntity = entity;
        if (FLSManager.getInstance()!=null&&FLSManager.getInstance().getImageLoader()!=null){
            FLSManager.getInstance().getImageLoader().loadImage(activity,findViewById(R.id.iv_news_done_header),entity.p2OneImgTop);
            FLSManager.getInstance().getImageLoader().loadImage(activity,findViewById(R.id.iv_news_done_left),entity.p2OnebelowLeftImg);
            FLSManager.getInstance().getImageLoader().loadImage(activity,findViewById(R.id.iv_news_done_right),entity.p2OneBelowRightImg);
            FLSManager.getInstance().getImageLoader().loadImage(activity,actionButton, entity.p2OneButtonImg);
        }
        ((TextView) findViewById(R.id.tv_add)).setText(entity.twoMoneyLeft);
        // hasButton 1 shows the button; any other value removes it from the layout. The button's
        // click handler checks the same flag.
        if (entity.hasButton == 1) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        // The animation starts 500 ms later on the main looper. Any animation still on the button
        // is cleared first, so a repeated call restarts the animation instead of stacking a second
        // one.
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.hh_double_animation);
        animation.setInterpolator(new LinearInterpolator());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionButton.getAnimation() != null) {
                    actionButton.clearAnimation();
                }
                actionButton.startAnimation(animation);
            }
        }, 500);
        ((TextView) findViewById(R.id.tv_hh_money)).setText(entity.money);
        ((TextView) findViewById(R.id.tv_hh_money_tip)).setText(entity.twoMoneyTip);
        ((TextView) findViewById(R.id.tv_hh_money_unit)).setText(entity.twoMoneyUnit);
        ((TextView) findViewById(R.id.tv_hh_guess)).setText(entity.p2OneBelowMiddleMsg);
        // A copy of the config's order: loadNextChannel removes the entries it tries, and the
        // reward video walks the same config later.
        List<String> sort = new ArrayList<>(adConfig.sort);
        // When reached from the constructor, setAdListener has not run yet, so adListener is null
        // and the loaders skip onLoad for this first chain.
        loadNextChannel(adConfig, adListener, sort);
        // The close button does not dismiss by itself; it only forwards to closeClickListener if
        // one is set.
        findViewById(R.id.hh_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(view);
                }
            }
        });
    }

    public void setAdListener(MediationAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 查找视图
     */
    public final void findViews() {
        adContainer = findViewById(R.id.fv_ad);
        contentLayout = findViewById(R.id.lv_content);
        actionButton = findViewById(R.id.iv_button);
        // The click acts only when hasButton is 1. buttonClickListener must be set by then,
        // because it is called without a null check. A twoBtnPopCloseStatus of 1 then dismisses
        // the dialog.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callbackEntity.hasButton == 1) {
                    buttonClickListener.onClick(view);
                    if (callbackEntity.twoBtnPopCloseStatus == 1) {
                        NewsDoneDialog.this.dismiss();
                    }
                }
            }
        });
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * The loader is created before the config check; a missing config or an empty id skips to the
     * next channel. A non-empty list is handled on the main looper: it reports onLoad, builds a
     * NativeAdView for the first ad, keeps it in adView and swaps it into the container.
     */
    public final void loadGdtAd(final AdConfig adConfig, final MediationAdListener adListener, final List<String> sort) {
        GdtNativeAdLoader adLoader = new GdtNativeAdLoader();
        if ((adConfig == null || adConfig.gdt == null || adConfig.gdt.configFlow == null || TextUtils.isEmpty(adConfig.gdt.configFlow.advertId))) {
            loadNextChannel(adConfig, adListener, sort);
            return;
        }
        String gdtAdId = adConfig.gdt.configFlow.advertId;
        adLoader.loadNativeAd(activity, gdtAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> list) {
                if (list != null && list.size() > 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (adListener != null) {
                                adListener.onLoad(null);
                            }
                            adView = new NativeAdView(activity);
                            adView.bindAd(list.get(0));
                            adView.resetTitleColor();
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            showCloseButtonDelayed();
                        }
                    });
                } else {
                    loadNextChannel(adConfig, adListener, sort);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d("NativeAd", "loadgdtAd error code = " + error.getErrorCode() + "msg = " + error.getErrorMsg());
                loadNextChannel(adConfig, adListener, sort);
            }
        });
    }

    public final void initView() {
        // setContentView must come before setupWindow and findViews, because the lookups and the
        // title hiding need the inflated layout. bindData then needs the fields that findViews
        // sets.
        setContentView(R.layout.dialog_news_done);
        setupWindow();
        findViews();
        bindData(callbackEntity);
    }

    public final void loadKsAd(final AdConfig adConfig, final MediationAdListener adListener, final List<String> sort) {
        // The try covers synchronous failures, for example a non-numeric advertId that makes
        // Long.parseLong throw, and sends them to the next channel just as a load error would. The
        // ad count is set to 1 both in the builder and again on the scene.
        try {
            if (adConfig == null || adConfig.ks == null || adConfig.ks.configFlow == null
                    || TextUtils.isEmpty(adConfig.ks.configFlow.advertId)) {
                loadNextChannel(adConfig, adListener, sort);
                return;
            }
            AdReporter.prepareKsAd(adConfig);
            KsScene scene = new KsScene.Builder(Long.parseLong(adConfig.ks.configFlow.advertId))
                    .adNum(1)
                    .build();
            scene.setAdNum(1);
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String message) {
                    loadNextChannel(adConfig, adListener, sort);
                    Log.d("NativeAd", "loadKsAd error code = " + code + "msg = " + message);
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // An empty result moves on to the next channel, as an error does.
                    if (list != null && !list.isEmpty()) {
                        if (adListener != null) {
                            adListener.onLoad(null);
                        }
                        // This local adView hides the field, so the KS view is not kept and pause,
                        // resume and destroy never reach it.
                        KsNativeAdView adView = new KsNativeAdView(activity);
                        adView.bind(list.get(0));
                        adView.setTitleColor();
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        showCloseButtonDelayed();
                    } else {
                        loadNextChannel(adConfig, adListener, sort);
                    }
                }
            });
        } catch (Exception e){
            loadNextChannel(adConfig, adListener, sort);
        }
    }

    /**
     * Unlike the other loaders, this one does not call adListener.onLoad. The view is built and
     * bound inside the callback, and only the container swap is posted to the main looper. The
     * close button is scheduled both before and after the swap.
     */
    public final void loadPjAd(final AdConfig adConfig, final MediationAdListener adListener, final List<String> sort) {
        PxNativeLoader loader = new PxNativeLoader(activity);
        if (adConfig == null || adConfig.pj == null || adConfig.pj.configFlow == null || TextUtils.isEmpty(adConfig.pj.configFlow.advertId)) {
            loadNextChannel(adConfig, adListener, sort);
            return;
        }
        loader.load(adConfig.pj.configFlow.advertId, new PxLoadListener() {
            public void adLoaded(List<PxNativeInfo> list) {
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    showCloseButtonDelayed();
                    final PxNativeAdView view = new PxNativeAdView(activity);
                    PxNativeInfo info = list.get(0);
                    view.bindNativeInfo(info);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.removeAllViews();
                            adContainer.addView(view);
                            showCloseButtonDelayed();
                        }
                    });
                } else {
                    loadNextChannel(adConfig, adListener, sort);
                }
            }

            public void loadFailed(PxError pxError) {
                Log.d("NativeAd", "loadPjAd error code = " + pxError.getErrorCode() + "msg = " + pxError.getErrorMessage());
                loadNextChannel(adConfig, adListener, sort);
            }
        });
    }

    /**
     * 内容是否被隐藏
     *
     * @return true表示隐藏
     */
    public boolean isContentHidden() {
        // INVISIBLE and GONE both count as hidden.
        return contentLayout.getVisibility() != View.VISIBLE;
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // Skipped while the activity is finishing or when no activity is set; show() follows the
        // same rule.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * 暂停广告
     */
    public void pauseAd() {
        if (adView != null) {
            adView.pauseAd();
        }
    }

    /**
     * Takes the first known key, removes it and tries that network. Each attempt ends with a
     * return, so removing during the loop never affects an ongoing iteration. When the list is
     * empty, the close button is scheduled, and the ad area is hidden if nothing was added.
     * Unknown keys are skipped; if only unknown keys remain, it ends as with an empty list. The "df"
     * key is dropped without loading anything.
     */
    public final void loadNextChannel(AdConfig adConfig, MediationAdListener adListener, List<String> sort) {
        // The empty branch is the end of the chain, and it schedules the close button even though
        // no ad was shown.
        if (sort.size() <= 0) {
            showCloseButtonDelayed();
            // Posted: the last channel's failure may arrive on the SDK's callback thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checking the child count keeps an ad that a loader has already added; only
                    // an empty slot and its lv_guess section are removed.
                    if (adContainer.getChildCount() == 0) {
                        adContainer.setVisibility(View.GONE);
                        findViewById(R.id.lv_guess).setVisibility(View.GONE);
                    }
                }
            });
            return;
        }
        // Trace for sort [xx, df, gdt, ks]: xx is skipped, df is removed and the method recurses
        // with [xx, gdt, ks]. gdt is then removed and loadGdtAd runs with [xx, ks]. If it fails,
        // ks loads with [xx]; if that also fails, only xx is left, so the list is cleared and the
        // next call takes the empty branch.
        for (final String adKey : sort) {
            if ("ks".equals(adKey)) {
                sort.remove(adKey);
                loadKsAd(adConfig, adListener, sort);
                return;
            }
            if ("gdt".equals(adKey)) {
                sort.remove(adKey);
                loadGdtAd(adConfig, adListener, sort);
                return;
            }
            if ("csj".equals(adKey)) {
                sort.remove(adKey);
                loadCsjAd(adConfig, adListener, sort);
                return;
            }
            if ("df".equals(adKey)) {
                sort.remove(adKey);
                loadNextChannel(adConfig, adListener, sort);
                return;
            }
            if ("pj".equals(adKey)) {
                sort.remove(adKey);
                loadPjAd(adConfig, adListener, sort);
                return;
            }
        }
        // only keys this dialog does not load are left: end as with an empty list
        sort.clear();
        loadNextChannel(adConfig, adListener, sort);
    }

    /**
     * 恢复广告
     */
    public void resumeAd() {

        if (adView != null) {
            adView.resumeAd();
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        if (adView != null) {
            // After a GDT ad is released, the close button is still scheduled so the dialog can be
            // closed.
            adView.destroyAd();
        }
        showCloseButtonDelayed();
    }

    /**
     * 配置窗口
     */
    public void setupWindow() {
        // Hides the platform title and its divider only when they exist in this window.
        View view = this.findViewById(android.R.id.title);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View divider = this.findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        Window window = this.getWindow();
        // Transparent background, centered gravity, zero decor padding and full-screen layout.
        // Together these let the layout draw its own frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back presses and outside touches cannot close the dialog. It closes only through
        // dismiss, for example from the action button when twoBtnPopCloseStatus is 1.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示内容
     */
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 延迟显示关闭按钮
     */
    public void showCloseButtonDelayed() {
        // twoCloseTime is the delay in milliseconds. Each call posts its own task, so repeated
        // calls from several loaders just set VISIBLE again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.hh_iv_close).setVisibility(View.VISIBLE);
            }
        }, callbackEntity.twoCloseTime);
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseButton() {
        // Same effect as showCloseButtonDelayed, with no delay, posted to the activity's main
        // looper.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.hh_iv_close).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示广告弹窗
     */
    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * @param activity       Activity
     * @param callbackEntity 回调model
     */
    public NewsDoneDialog(Activity activity, CallbackEntity callbackEntity) {
        // The entity must be non-null, because its adConfig is read at once and initView binds it
        // and starts loading ads. show() must still be called to display the dialog.
        super(activity);
        this.activity = activity;
        this.callbackEntity = callbackEntity;
        this.adConfig = callbackEntity.adConfig;
        initView();
    }
}
