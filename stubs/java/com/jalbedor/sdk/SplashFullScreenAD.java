/* Stand-in (stubs/) for the maker's own splash ad SDK (com.jalbedor.sdk), which the tree lacks: an ad loads at once (a placeholder picture), SplashFullScreenAD.NO_FILL makes it answer no ad (tests). */
package com.jalbedor.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashFullScreenAD {
    /** Tests: no ad is cached. */
    public static boolean NO_FILL;
    /** What the code reported: "show &lt;pos&gt;" and "click &lt;pos&gt;". */
    public static final List<String> LOG = new ArrayList<>();

    private final Activity activity;
    private String posId;

    public SplashFullScreenAD(Activity activity) {
        this.activity = activity;
    }

    /** The cached splash ad of the position, or null when there is none. */
    public SplashADInfo getSplashAD(String posId) {
        this.posId = posId;
        if (NO_FILL) {
            return null;
        }
        File picture = new File(activity.getCacheDir(), "sm_splash.png");
        if (!picture.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0xBB, 0xDE, 0xFB));
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return null;
            }
        }
        SplashADInfo info = new SplashADInfo();
        info.picLocalPath = picture.getPath();
        return info;
    }

    public void sendSplashADShowLog(SplashADInfo info, View container) {
        LOG.add("show " + posId);
    }

    /** coords: down x, down y, up x, up y. */
    public void clickSplashAD(SplashADInfo info, String[] coords) {
        LOG.add("click " + posId);
    }
}
