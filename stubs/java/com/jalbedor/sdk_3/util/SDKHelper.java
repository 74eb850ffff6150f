/* Stand-in (stubs/) for the maker's second SDK (com.jalbedor.sdk_3), which the tree lacks: configuration is recorded; registration reports the SDK's start (SdkNetUtils.reportInit). */
package com.jalbedor.sdk_3.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class SDKHelper {
    private static final SDKHelper INSTANCE = new SDKHelper();
    private boolean registered;

    public static SDKHelper newInstance() {
        return INSTANCE;
    }

    /** Registers the app: reports the SDK's start off the main thread, then answers on it. */
    public void register(Application app, String appId, String registerId, Runnable onRegistered) {
        registered = true;
        new Thread(() -> {
            SdkNetUtils.reportInit(app);
            new Handler(Looper.getMainLooper()).post(onRegistered);
        }).start();
    }

    public void unRegister() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }
}
