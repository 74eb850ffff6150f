/*
 * Creates a NativeUnifiedAD for a placement id, sets video ads to play automatically and sets a
 * container render mode, then requests ads. Load results go straight to the caller's listener, not
 * to this class. Each call replaces the nativeAd field, so only the most recent request stays
 * referenced.
 */
package com.sylavex.ads;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

public class GdtNativeAdLoader {

    public NativeUnifiedAD nativeAd;

    /**
     * Asks the SDK for count ads in one request.
     */
    public void loadNativeAd(Context context, String posId, NativeADUnifiedListener listener, int count) {
        nativeAd = new NativeUnifiedAD(context, posId, listener);
        nativeAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeAd.setVideoADContainerRender(1);
        nativeAd.loadData(count);
    }

    /**
     * Same steps as the four-argument overload, with the ad count fixed at 1.
     */
    public void loadNativeAd(Context context, String posId, NativeADUnifiedListener listener) {
        nativeAd = new NativeUnifiedAD(context, posId, listener);
        nativeAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeAd.setVideoADContainerRender(1);
        nativeAd.loadData(1);
    }
}
