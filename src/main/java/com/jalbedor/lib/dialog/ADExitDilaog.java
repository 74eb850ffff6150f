package com.jalbedor.lib.dialog;

import android.app.Dialog;
import android.content.Context;

/** The exit dialog with an ad: left and right buttons answer through OnClick. */
public class ADExitDilaog extends Dialog {
    public interface OnClick {
        void onLeftClick();

        void onRight();
    }

    /**
     * Uses the default dialog theme of the given context.
     */
    public ADExitDilaog(Context context) {
        super(context);
    }
}
