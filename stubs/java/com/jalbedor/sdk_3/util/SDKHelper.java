/* Stand-in (stubs/) for the maker's second SDK (com.jalbedor.sdk_3), which the tree lacks: configuration and registration are recorded only. */
package com.jalbedor.sdk_3.util;

import android.app.Application;

public class SDKHelper {
    private static final SDKHelper INSTANCE = new SDKHelper();
    private boolean registered;

    public static SDKHelper newInstance() {
        return INSTANCE;
    }

    /** Registers the app and answers at once. */
    public void register(Application app, String appId, String registerId, Runnable onRegistered) {
        registered = true;
        onRegistered.run();
    }

    public void unRegister() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }
}
