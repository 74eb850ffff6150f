package com.jalbedor.lib.ui.splash;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the CSJ SDK set-up: init() starts it once with ADConstant.CSJ_APPID; get() starts it if needed
 * and hands out its ad manager.
 */
public class TTAdManagerHolder {
    /**
     * Set only after TTAdSdk.init returns, so an init that throws is tried again on the next call.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            // Falls back to the application context when nobody called init first.
            init(Utils.getApp());
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(ADConstant.CSJ_APPID)
                    .appName(AppUtils.getAppName())
                    .build());
            sInit = true;
        }
    }
}
