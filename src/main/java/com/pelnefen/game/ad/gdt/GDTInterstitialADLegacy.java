/*
 * Adapts the GDT InterstitialAD to the BaseAd contract. onInit builds the SDK ad from mAppId and
 * mPosId and attaches one listener that forwards load, failure, close and click callbacks to
 * mAdListener, along with mAdInfo. load() and show() then drive that SDK ad. Both report "no init
 * Ad" instead of acting when onInit left mIAD null. Each failure path shown, including the timeout
 * and thrown exceptions, ends in onFailed rather than propagating.
 */
package com.pelnefen.game.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

public class GDTInterstitialADLegacy extends BaseAd {
    private static final String TAG = "GDTInterstitialAD";
    InterstitialAD mIAD;
    AbstractInterstitialADListener mInterstitialADListener;

    public GDTInterstitialADLegacy(Context context, ViewGroup container, AdConfig adInfo, int adType, IAdListener adListener) {
        super(context, container, adInfo, adType, adListener);
    }

    @Override
    protected void onInit() {
        try {
            // The cast needs mContext to be an Activity. Any other context throws here, lands in
            // the catch below as an init error, and leaves mIAD null.
            mIAD = new InterstitialAD((Activity) mContext, mAppId, mPosId);
            mInterstitialADListener = new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // The ad waits for show().
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }


                @Override
                public void onNoAD(AdError adError) {
                    Log.i(TAG, "加载失败 Fail:" +
                            adError.getErrorMsg());
                    if (mAdListener != null) {
                        // The SDK's error message is passed to the listener unchanged as the
                        // failure reason.
                        mAdListener.onFailed(mAdInfo, adError.getErrorMsg());
                    }
                }

                @Override
                public void onADClosed() {
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mAdInfo);
                    }
                }

                @Override
                public void onADClicked() {
                    if (mAdListener != null) {
                        mAdListener.onClick(mAdInfo);
                    }
                }
            };
            mIAD.setADListener(mInterstitialADListener);
        } catch (Throwable e) {
            e.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "init interstitial ad  error");
            }
        }
    }

    @Override
    protected void handlerTimeOut() {
        if (mAdListener != null) {
            mAdListener.onFailed(mAdInfo, "load timeout");
        }
    }

    @Override
    public void show() {
        try {
            if (mIAD == null) {
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, "no init Ad");
                }
                return;
            }
            mIAD.show();
        } catch (Throwable e) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }

    @Override
    public void load() {
        try {
            if (mIAD == null) {
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, "no init Ad");
                }
                return;
            }
            mIAD.loadAD();
        } catch (Throwable e) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "load exception");
            }
        }
    }

    @Override
    public void destroy() {
        // The null check skips the release when onInit failed and no SDK ad exists; mIAD itself
        // keeps its reference.
        if (mIAD != null) {
            mIAD.destroy();
        }
    }
}
