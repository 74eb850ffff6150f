/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.ad.client;

import android.content.Context;

import java.util.Collections;

public class PxNativeLoader {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    public PxNativeLoader(Context context) {
    }

    public void load(String advertId, PxLoadListener listener) {
        if (NO_FILL) {
            listener.loadFailed(new PxError(204, "no fill"));
            return;
        }
        listener.adLoaded(Collections.singletonList(new PxNativeInfo(advertId)));
    }
}
