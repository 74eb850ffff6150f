package com.example.a14409.overtimerecord.utils;

import android.view.View;
import android.widget.TextView;

import com.example.a14409.overtimerecord.R;

/**
 * Sets up the title bar a page includes (layout title_bar): its title text and back button.
 */
public class ViewUtils {

    public static void configTitle(View root) {
        TextView title = root.findViewById(R.id.title_text);
        // Only an empty title is filled, so a title set in the page's layout is kept.
        if (title != null && title.getText().length() == 0) {
            title.setText(R.string.app_name);
        }
        View finish = root.findViewById(R.id.finish);
        // The back button is wired only when the view's context is itself an Activity; any other
        // context leaves it without a listener.
        if (finish != null && root.getContext() instanceof android.app.Activity) {
            final android.app.Activity activity = (android.app.Activity) root.getContext();
            finish.setOnClickListener(v -> activity.finish());
        }
    }
}
