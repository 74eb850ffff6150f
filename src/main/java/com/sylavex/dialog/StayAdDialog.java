/*
 * A full-screen, non-cancelable retention dialog that shows configured images and text, two
 * buttons that forward to the caller's leave and continue listeners, and a native ad chosen by
 * walking a mediation order. The constructor runs setup, which sets the layout and then
 * setupWindow and initialize. initialize binds the views before populate fills them and starts the
 * ad chain. loadFromSources takes the first known name from a copy of the sort list and hands it
 * to the matching loader (ks, gdt, csj or pj). Each loader calls back into loadFromSources when
 * its config is missing or loading fails, until the list is empty and the ad container is hidden.
 */
package com.sylavex.dialog;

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
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.main.entity.FLSStayConfig;
import com.sylavex.cooperativestorelib.main.interfaces.LoadMaterialError;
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

public class StayAdDialog extends Dialog {
    public View.OnClickListener continueListener;
    public View.OnClickListener leaveListener;

    public TextView leaveButton;
    public ImageView continueButton;
    public FLSStayConfig config;

    public Activity activity;

    /**
     * Only the gdt path sets this, so resetAdView can resume it; it stays null when another source
     * or none filled the container.
     */
    public NativeAdView adView;
    /**
     * Receives whichever ad view loads first, and is hidden when the sort list runs out.
     */
    public FrameLayout adContainer;

    public StayAdDialog(Activity activity, FLSStayConfig config, View.OnClickListener leaveListener,View.OnClickListener continueListener) {
        super(activity);
        this.continueListener = continueListener;
        this.leaveListener = leaveListener;
        this.activity = activity;
        this.config = config;
        setup();
    }

    /**
     * setContentView comes first so that the findViewById calls in setupWindow and initialize find
     * the layout's views.
     */
    public void setup() {
        setContentView(R.layout.layout_stay_flsdialog);
        setupWindow();
        initialize();
    }

    /**
     * Tries the csj source with the advert id from cjs.configFlow. With no adConfig, cjs or
     * configFlow, it falls straight through to the next source. Unlike the gdt, ks and pj paths,
     * it does not test the advert id for emptiness.
     */
    public final void loadCsjAd(AdConfig adConfig,MediationAdListener listener,List<String> sort) {
        if (adConfig != null) {
            if (adConfig.cjs != null) {
                AdConfig.AdParam configFlow = adConfig.cjs.configFlow;
                if (configFlow != null) {
                    new ExpressAdLoader(activity, configFlow.advertId, 260, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // A load error continues with the remaining sources; listener.onError
                            // is not called on this path.
                            loadFromSources(adConfig, listener, sort);
                            Log.d("RewardAd", "pxError code = " + code + "   message = " + message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // An empty list counts as a failure and moves on to the next source.
                            if (list == null || list.isEmpty()) {
                                loadFromSources(adConfig, listener, sort);
                                return;
                            }
                            if (listener != null) {
                                // The listener hears of success before rendering starts, and its
                                // return value is ignored.
                                listener.onLoad(null);
                            }
                            Log.d("RewardAd", "pxError load " + list.size());
                            // Only the first ad is used. Its view enters the container only after
                            // render succeeds, and a render failure does not move on to the next
                            // source.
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
                                    adContainer.removeAllViews();
                                    adContainer.setBackgroundResource(R.drawable.bg_circle_10_white);
                                    adContainer.addView(list.get(0).getExpressAdView());
                                }
                            });
                            list.get(0).render();
                        }
                    });
                    // Returns here so that the fallback below runs only when the config is
                    // missing.
                    return;
                }
            }
        }
        loadFromSources(adConfig,listener,sort);
    }

    /**
     * The two images are loaded only when the manager and its image loader exist; the text and the
     * animation are set either way.
     */
    public final void populate(FLSStayConfig config) {
        if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null) {
            FLSManager.getInstance().getImageLoader().loadImage(activity,continueButton, config.detainTaskImgBtnContinue);
            FLSManager.getInstance().getImageLoader().loadImage(activity,findViewById(R.id.iv_news_done_header), config.detainTaskImgTopTu);
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.hh_double_animation);
        animation.setInterpolator(new LinearInterpolator());
        // After 500 ms on the main looper, any running animation on the continue button is cleared
        // and the pulse is restarted from the beginning.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (continueButton.getAnimation() != null) {
                    continueButton.clearAnimation();
                }
                continueButton.startAnimation(animation);
            }
        }, 500);
        ((TextView)findViewById(R.id.tv_warm_content)).setText(config.detainTaskMsgMiddleOne+"\n"+ config.detainTaskMsgMiddleTwo);
        leaveButton.setText(config.detainTaskMsgMiddleThree);
        // Ads come from the dialog's own config field rather than the parameter; the two are the
        // same object when called from initialize. adConfig and its sort list must be non-null,
        // since the copy is made unconditionally.
        AdConfig adConfig = this.config.adConfig;

        // Walks a copy of adConfig.sort: each tried source is removed from the list walked, and
        // the config's own order stays for the next dialog.
        loadFromSources(adConfig, new MediationAdListener() {
            // onLoad returns false and onError is empty, so this listener only fills the loaders'
            // parameter.
            @Override
            public boolean onLoad(Object object)
            {
                return false;
            }

            @Override
            public void onError(LoadMaterialError error) {

            }
        }, new ArrayList<>(adConfig.sort));
    }

    /**
     * Must run before populate, which writes into continueButton and leaveButton, and before any
     * ad callback uses adContainer.
     */
    public final void bindViews() {
        adContainer = findViewById(R.id.fv_ad);
        continueButton = findViewById(R.id.iv_button);
        leaveButton = findViewById(R.id.tv_leave);
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leave listener may be null and then the click does nothing.
                if (leaveListener != null) {
                    leaveListener.onClick(v);
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue listener is invoked without a null check, so the constructor needs
                // a non-null one.
                continueListener.onClick(v);
            }
        });
    }

    /**
     * Starts a GdtNativeAdLoader request only when gdt.configFlow has a non-empty advert id;
     * otherwise it moves straight to the next source.
     */
    public final void loadGdtAd(AdConfig adConfig,MediationAdListener listener,List<String> sort)
    {
        GdtNativeAdLoader gdtNativeAdLoader = new GdtNativeAdLoader();
        if (adConfig != null && adConfig.gdt != null && adConfig.gdt.configFlow != null && !TextUtils.isEmpty(adConfig.gdt.configFlow.advertId)) {
            String advertId =  adConfig.gdt.configFlow.advertId;
            gdtNativeAdLoader.loadNativeAd(activity, advertId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (list != null && list.size() > 0) {
                        // The listener call and all view work are posted to the main looper, and
                        // the listener is told before the view is built.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onLoad(null);
                                }
                                // The view is kept in adView so that resetAdView can resume it
                                // later.
                                adView = new NativeAdView(activity);
                                adView.bindAd(list.get(0));
                                adView.resetTitleColor();
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                            }
                        });
                    }else{
                        // An empty or null list is handled the same way as onNoAD.
                        loadFromSources(adConfig,listener,sort);
                    }

                }

                @Override
                public void onNoAD(AdError adError) {
                    loadFromSources(adConfig,listener,sort);
                }
            });
            return;
        }
        loadFromSources(adConfig,listener,sort);
    }

    /**
     * The order matters: bindViews assigns the views that populate fills and that the ad callbacks
     * write into.
     */
    public final void initialize() {
        setupWindow();
        bindViews();
        populate(config);
    }

    /**
     * Reports the request to AdReporter, then loads one native ad. The try catches a non-numeric
     * advert id rejected by Long.parseLong, and any other exception thrown while the request
     * starts, and falls back to the next source.
     */
    public final void loadKsAd(AdConfig adConfig,MediationAdListener listener,List<String> sort) {
        try {
            if (adConfig == null || adConfig.ks == null || adConfig.ks.configFlow == null || TextUtils.isEmpty(adConfig.ks.configFlow.advertId)) {
                loadFromSources(adConfig,listener,sort);
                return;
            }

            AdReporter.onKsRequest(adConfig);
            // Asks for a single ad; the count is set both on the builder and on the built scene.
            KsScene scene = new KsScene.Builder(Long.parseLong(adConfig.ks.configFlow.advertId)).adNum(1).build();
            scene.setAdNum(1);
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String message) {
                    loadFromSources(adConfig, listener, sort);
                    Log.d("RewardAd", "pxError code = " + code + "   message = " + message);
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // An empty or null list moves on to the next source, as an error does.
                    if (list != null && !list.isEmpty()) {
                        if (listener != null) {
                            listener.onLoad(null);
                        }
                        Log.d("RewardAd", "pxError load " + list.size());
                        // Unlike the gdt and pj paths, the view is built and added directly inside
                        // the callback, without posting to the main looper.
                        KsNativeAdView ksNativeAdView = new KsNativeAdView(activity);
                        ksNativeAdView.bind(list.get(0));
                        ksNativeAdView.setTitleColor();
                        adContainer.removeAllViews();
                        adContainer.addView(ksNativeAdView);
                    } else {
                        loadFromSources(adConfig, listener, sort);
                    }
                }
            });
        }catch (Exception e)
        {
            loadFromSources(adConfig,listener,sort);
        }
    }

    /**
     * Only the gdt view is resumed, because the ks, csj and pj views are not kept in a field.
     */
    public void resetAdView() {
        if (adView != null) {
            adView.resumeAd();
        }
    }

    /**
     * The pj name in the sort list selects this loader. It needs a non-empty advert id in
     * pj.configFlow; otherwise it falls through at once.
     */
    public final void loadPxAd(AdConfig adConfig,MediationAdListener listener,List<String> sort) {
        PxNativeLoader nativeLoader = new PxNativeLoader(activity);
        if (adConfig != null && adConfig.pj != null && adConfig.pj.configFlow != null && !TextUtils.isEmpty(adConfig.pj.configFlow.advertId)) {
            nativeLoader.load(adConfig.pj.configFlow.advertId, new PxLoadListener() {
                @Override
                public void adLoaded(List<PxNativeInfo> list) {
                    // Requires a non-null first item. On this path listener.onLoad is not called,
                    // unlike the ks, gdt and csj successes.
                    if (list != null && list.size() > 0 && list.get(0) != null) {
                        PxNativeAdView pxNativeAdView = new PxNativeAdView(activity);
                        pxNativeAdView.bindNativeInfo(list.get(0));
                        // The view is built in the callback, and only the container change is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adContainer.removeAllViews();
                                adContainer.addView(pxNativeAdView);
                            }
                        });
                        return;
                    }
                    loadFromSources(adConfig,listener,sort);
                }

                @Override
                public void loadFailed(PxError pxError) {
                    loadFromSources(adConfig,listener,sort);
                }
            });
            return;
        }
        loadFromSources(adConfig,listener,sort);
    }

    @Override
    public void dismiss() {
        // Like show, this does nothing once the activity is null or finishing.
        if(activity == null|| activity.isFinishing()){
            return;
        }

        super.dismiss();
    }

    /**
     * Runs twice during construction, from setup and again from initialize; each step only sets
     * fixed values.
     */
    public void setupWindow() {
        int dividerId = getContext().getResources().getIdentifier
                ("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Fills the screen in both directions. Together with the two calls below, the back key and
        // outside touches do not cancel the dialog.
        window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    // Consumes the next known source from the sort order; hides the ad area once none are left.
    public final void loadFromSources(AdConfig adConfig,MediationAdListener listener, List<String> sort) {
        // Worked example: with sort [x, gdt, ks], the loop skips x, removes gdt and calls
        // loadGdtAd. If that fails, the next pass removes ks, leaving [x]. If ks also fails, no
        // known name remains, the list is cleared and the container is hidden.
        if (sort.size() > 0) {
            // Unknown names are skipped; if only unknown names remain, it ends as with an empty
            // list.
            for (String source : sort) {
                if ("ks".equals(source)) {
                    // Each removal inside the for-each is followed at once by return, so the
                    // iterator never advances after the list changes.
                    sort.remove(source);
                    loadKsAd(adConfig,listener,sort);
                    return;
                } else if ("gdt".equals(source)) {
                    sort.remove(source);
                    loadGdtAd(adConfig,listener,sort);
                    return;
                } else if ("csj".equals(source)) {
                    sort.remove(source);
                    loadCsjAd(adConfig,listener,sort);
                    return;
                } else if ("df".equals(source)) {
                    // df has no loader here: it is dropped and the next source is tried at once.
                    sort.remove(source);
                    loadFromSources(adConfig,listener,sort);
                    return;
                } else if ("pj".equals(source)) {
                    sort.remove(source);
                    loadPxAd(adConfig,listener,sort);
                    return;
                }
            }
            // Clearing the leftover unknown names sends the recursive call into the else branch,
            // which ends the chain.
            sort.clear();
            loadFromSources(adConfig,listener,sort);
        }else
        {
            // Posted: the last source's failure may arrive on the SDK's callback thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void show() {
        // Showing is skipped while the activity is null or finishing.
        if(activity == null|| activity.isFinishing()){
            return;
        }
        super.show();
    }
}
