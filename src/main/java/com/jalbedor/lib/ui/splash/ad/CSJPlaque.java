/*
 * Loads one interstitial express ad through the ad SDK's native loader, renders it, and shows it
 * over the held activity, either when rendering succeeds or on a later show() call. Each stage
 * sends a status code through report(), which forwards it to AdHttpHolderUtils together with the
 * fixed pair 3, 2. mTTAd is set only after a non-empty load, so show() called earlier does
 * nothing.
 */
package com.jalbedor.lib.ui.splash.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

/**
 * CSJ interstitial ("plaque") on the given code id: loads at once and shows itself over the activity
 * when rendered. isExpress asks for the template size; showNow=false only loads (show() later).
 */
public class CSJPlaque {
    private final BaseActivity mActivity;
    private TTNativeExpressAd mTTAd;

    public CSJPlaque(BaseActivity activity, String codeId, boolean isExpress, boolean showNow) {
        mActivity = activity;
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        // Requests one ad with deep links allowed. The 300x300 accepted size is added only for
        // express requests.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1);
        if (isExpress) {
            builder.setExpressViewAcceptedSize(300, 300);
        }
        // Status 0 goes out before the request, so each construction reports once even if no
        // callback ever arrives.
        report(0);
        adNative.loadInteractionExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error sends status 2 plus a separate named error event through ApiUtils.
                report(2);
                ApiUtils.report("ad_type_insert_csj_err");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is reported as status 2, like an error, but without the
                // extra error event.
                if (ads == null || ads.isEmpty()) {
                    report(2);
                    return;
                }
                report(1);
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // Dismissal reports 8 and releases the ad's resources through destroy().
                        report(8);
                        mTTAd.destroy();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        report(9);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        report(5);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        report(6);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // With showNow the ad appears as soon as it renders; otherwise it stays
                        // loaded until show() is called. Both paths skip an activity that is
                        // finishing.
                        if (showNow && !mActivity.isFinishing()) {
                            mTTAd.showInteractionExpressAd(mActivity);
                        }
                    }
                });
                mTTAd.render();
            }
        });
    }

    /**
     * Shows the loaded ad. It does nothing before a successful load or once the activity is
     * finishing.
     */
    public void show() {
        if (mTTAd != null && !mActivity.isFinishing()) {
            mTTAd.showInteractionExpressAd(mActivity);
        }
    }

    private static void report(int reportType) {
        AdHttpHolderUtils.report(3, 2, reportType);
    }
}
