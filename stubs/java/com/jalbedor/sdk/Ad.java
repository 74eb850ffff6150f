/* Stand-in (stubs/) for the maker's own splash ad SDK (com.jalbedor.sdk), which the tree lacks: an ad loads at once (a placeholder picture), SplashFullScreenAD.NO_FILL makes it answer no ad (tests). */
package com.jalbedor.sdk;

import android.app.Activity;
import android.content.Context;

public class Ad {
    /** What the code set up, for tests: "config", "locker &lt;app&gt; &lt;pos&gt;", "prepare &lt;app&gt; &lt;pos&gt;", "clear". */
    public static final java.util.List<String> LOG = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void configAD(Activity activity) {
        LOG.add("config");
    }

    public static void initLockerAd(Activity activity, String appId, String posId) {
        LOG.add("locker " + appId + " " + posId);
    }

    /** Loads the next launch's splash ad. */
    public static void prepareSplashAd(Activity activity, String appId, String posId) {
        LOG.add("prepare " + appId + " " + posId);
    }

    public static void clear(Context context) {
        LOG.add("clear");
    }
}
