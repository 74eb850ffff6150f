/* Stand-in (stubs/) for the Baidu ad SDK: a splash loads at once as a placeholder view, callbacks as a user would cause them; SplashAd.NO_FILL makes it answer no fill (tests). */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
