/*
 * Wraps the Sigmob splash ad for BaseAd. load() only prepares a WindSplashAdRequest for mPosId,
 * with this app's name as title. No splash object exists until show() creates a WindSplashAD in
 * mContainer, with a listener that forwards present, failure, click and close events to
 * mAdListener. onInit and handlerTimeOut are empty, so this class reports no timeout of its own.
 */
package com.pelnefen.game.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

public class SigmobSplashAD extends BaseAd {
    private static final String TAG = SigmobSplashAD.class.getSimpleName();
    WindSplashAdRequest splashAdRequest;
    WindSplashAD mWindSplashAD;

    public SigmobSplashAD(Context context, ViewGroup container, AdConfig adConfig, int adType, IAdListener adListener) {
        super(context, container, adConfig, adType, adListener);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void handlerTimeOut() {

    }

    @Override
    public void show() {
        showSplashAd();
    }

    @Override
    public void load() {
        loadSplashAd();
    }


    @Override
    public void destroy() {
        // Clears whatever the splash placed in the container; no SDK object is released here.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    private void loadSplashAd() {
        try {
            // Each call replaces the previous request. If building it throws, the exception is
            // only printed, and splashAdRequest may be left null or partly configured.
            splashAdRequest = new WindSplashAdRequest(mPosId, null, null);
            // The request settings are fixed here: auto-hide off, a fetch delay of 5, the app's
            // name as title and an empty description.
            splashAdRequest.setDisableAutoHideAd(true);
            splashAdRequest.setFetchDelay(5);
            splashAdRequest.setAppTitle(BaseAppUtil.getAppName(mContext, mContext.getPackageName()));
            splashAdRequest.setAppDesc("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd() {
        // Lets show() work without a prior load() by building the request on demand.
        if (splashAdRequest == null) {
            loadSplashAd();
        }
        // Without an Activity no splash object is created, and the caller gets the "context is
        // need activity" failure instead.
        if (mContext != null && mContext instanceof Activity)
            mWindSplashAD = new WindSplashAD((Activity) mContext, mContainer, splashAdRequest, new WindSplashADListener() {
                @Override
                public void onSplashAdSuccessPresentScreen() {
                    LetoTrace.d(TAG, "onSplashAdSuccessPresentScreen");
                    if (mAdListener != null) {
                        mAdListener.onPresent(mAdInfo);
                    }
                }

                @Override
                public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
                    LetoTrace.d(TAG, "onSplashAdFailToPresent:errorMessage = " + windAdError.getMessage());
                    if (mAdListener != null) {
                        // The SDK's message is only logged; the listener always receives the fixed
                        // reason "onNoAdError".
                        mAdListener.onFailed(mAdInfo, "onNoAdError");
                    }
                }

                @Override
                public void onSplashAdClicked() {
                    LetoTrace.d(TAG, "onSplashAdClicked");
                    if (mAdListener != null) {
                        // A click is reported to the listener as onDismissed, the same callback
                        // used for close; no onClick is sent.
                        mAdListener.onDismissed(mAdInfo);
                    }
                }

                @Override
                public void onSplashClosed() {
                    LetoTrace.d(TAG, "onSplashClosed");
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mAdInfo);
                    }
                }

            });
        else if (mAdListener != null) {
            mAdListener.onFailed(mAdInfo, "context is need " +
                    "activity");
        }
    }


}
