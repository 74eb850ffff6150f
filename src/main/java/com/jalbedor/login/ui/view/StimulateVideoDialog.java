package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;

/**
 * Offered when a non-VIP leaves the VIP page: watch a video for a day without ads ("观看视频"), or close.
 */
public class StimulateVideoDialog {
    private final ChoiceDialog dialog;

    public StimulateVideoDialog(Context context) {
        // There are no text lines, so the title carries the whole offer.
        dialog = new ChoiceDialog(context, "看视频领取1天免广告特权", Collections.<String>emptyList(), "观看视频", "关闭");
    }

    public void showDialog(Activity activity) {
        dialog.show(activity);
    }

    /**
     * Neither button closes the dialog on its own; the listeners call closeDialog.
     */
    public void setStartVideoButton(View.OnClickListener listener) {
        ChoiceDialog.set(dialog.positive, listener);
    }

    public void setCloseButton(View.OnClickListener listener) {
        ChoiceDialog.set(dialog.negative, listener);
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
