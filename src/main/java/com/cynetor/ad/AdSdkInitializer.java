/*
 * Hands the app id to the ad SDK's manager; if that throws, the shared
 * AdServerConfig.sdkInitialized flag is set false.
 */
package com.cynetor.ad;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

/**
 * 初始化广点通SDK.
 */

public final class AdSdkInitializer {

    /**
     * 初始化广点通SDK.
     */
    public static void initSdk(Context context, String appId) {
        try {
            GDTADManager.getInstance().initWith(context, appId);
        } catch (Exception e) {
            AdServerConfig.sdkInitialized = false;
        }
    }
}
