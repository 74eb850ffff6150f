package com.jalbedor.lib.ad;

import android.app.Dialog;

/**
 * The exit ad's holder: whatever exit-ad dialog is up is closed by onDestroy(), which the other ad
 * surfaces call before they show theirs.
 */
public class ExitADUtils {
    private static ExitADUtils sInstance;
    private Dialog mDialog;

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized ExitADUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ExitADUtils();
        }
        return sInstance;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog isn't showing, so it is not held after onDestroy.
        mDialog = null;
    }
}
