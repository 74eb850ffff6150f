/* Stand-in (stubs/) for the Sigmob (WindAd) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.sigmob.windad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** The placeholder a video ad plays in: a dialog; a tap is a click, dismissing it closes the ad. */
public class VideoPlaceholder {
    public static Dialog show(Activity activity, String text, View.OnClickListener onClick, Runnable onClose) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setBackgroundColor(Color.rgb(187, 222, 251));
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(onClick);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
