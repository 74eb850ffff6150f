package com.cynetor.ad.managers;

import android.content.Context;

import com.cynetor.ad.AdServerConfig;
import com.cynetor.ad.AdRequestClient;

/**
 * Entry point of the SDK: the host calls InitAdManager once with its Cynetor app id; it keeps the
 * application context for the ad views and services and loads the ad server's config (cached or
 * fetched).
 */
public class AdManager {
    public static Context mContext;

    public static void InitAdManager(Context context, String appId) {
        // Keeping the application context means this static field never pins an activity.
        mContext = context.getApplicationContext();
        AdServerConfig.appId = appId;
        AdRequestClient.loadCachedConfig(mContext);
    }

    /** The context the SDK binds services and registers receivers on. */
    public static Context getAdContext(Context context) {
        // This fills mContext lazily when InitAdManager was never called. Once it is set, later
        // contexts are ignored, and a null context with nothing set answers null.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
        return mContext;
    }
}
