/* Stand-in (stubs/) for the maker's second SDK (com.jalbedor.sdk_3), which the tree lacks: configuration and registration are recorded only. */
package com.jalbedor.sdk_3;

import android.app.Activity;
import android.content.Context;

public class Hs {
    public static final java.util.List<String> LOG = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void config(Activity activity, String appId, String configId) {
        LOG.add("config " + appId + " " + configId);
    }

    public static void clear(Context context) {
        LOG.add("clear");
    }
}
