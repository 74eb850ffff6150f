package com.sylavex.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Requests one CSJ express (template) ad of the given width in dp as soon as it is built; the
 * listener gets the ads to render.
 */
public class ExpressAdLoader {

    public TTAdNative adNative;

    public ExpressAdLoader(Activity activity, String codeId, int widthDp, TTAdNative.NativeExpressAdListener listener) {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0)
                .build();
        // The request starts here in the constructor, and results arrive only through the
        // listener.
        adNative.loadNativeExpressAd(adSlot, listener);
    }
}
