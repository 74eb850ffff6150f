/*
 * Builds a non-cancelable Dialog in code with a title, one TextView per line of text and two
 * stacked buttons. The give-up and video-offer wrappers create one, attach their listeners to the
 * exposed buttons through set(), and call show and dismiss. The buttons do not close the dialog by
 * themselves; their listeners must call dismiss.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog of a title, lines of text and two buttons, for the VIP page's give-up and video offers.
 */
class ChoiceDialog {
    /**
     * Package-visible so the wrapper dialogs can reach the buttons and the Dialog directly.
     */
    final Dialog dialog;
    final Button positive;
    final Button negative;

    ChoiceDialog(Context context, String title, List<String> lines, String positiveText, String negativeText) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels, truncated: density 3 gives 48.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        // lines must not be null; an empty list leaves just the title and the two buttons.
        for (String line : lines) {
            TextView lineView = new TextView(context);
            lineView.setText(line);
            root.addView(lineView);
        }
        positive = new Button(context);
        positive.setText(positiveText);
        root.addView(positive);
        negative = new Button(context);
        negative.setText(negativeText);
        root.addView(negative);
        dialog.setContentView(root);
        // The back key and touches outside do not close it, so a button listener has to.
        dialog.setCancelable(false);
    }

    void show(Activity activity) {
        // Skips showing over a screen that is already finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    void dismiss() {
        dialog.dismiss();
    }

    static void set(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
