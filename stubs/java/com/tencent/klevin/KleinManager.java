/* Stand-in (stubs/) for the Tencent Klevin ad SDK: the splash is prepared at once and shown as a placeholder dialog, events as a user would cause them; KleinManager.NO_FILL makes it answer no fill (tests). */
package com.tencent.klevin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tencent.klevin.base.callback.KleinResponseCallback;

public class KleinManager {
    /** Tests: the splash answers no fill. */
    public static boolean NO_FILL;
    private static final KleinManager INSTANCE = new KleinManager();

    public static KleinManager getInstance() {
        return INSTANCE;
    }

    public void initKleinAdSDK(Context context, String appInfoJson, KleinResponseCallback callback) {
        callback.onSuccess(0);
    }

    /**
     * Success 2000 (ad got), events 3000 (cached) and 3002 (all cached), then the splash as a dialog:
     * a tap is 3004 (clicked), closing it is 3003 (skipped). No fill answers onFail(4000).
     */
    public void prepareAD(Activity activity, String placementsJson, int timeout, boolean splash, KleinResponseCallback callback) {
        // The timeout and splash arguments are never read, so no timeout ever fires.
        if (NO_FILL) {
            callback.onFail(4000);
            return;
        }
        callback.onSuccess(2000);
        callback.onEvent(3000);
        callback.onEvent(3002);
        TextView view = new TextView(activity);
        view.setText("Klevin splash");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xB2, 0xDF, 0xDB));
        Dialog dialog = new Dialog(activity);
        view.setOnClickListener(v -> callback.onEvent(3004));
        dialog.setContentView(view);
        dialog.setOnCancelListener(d -> callback.onEvent(3003));
        dialog.show();
    }
}
