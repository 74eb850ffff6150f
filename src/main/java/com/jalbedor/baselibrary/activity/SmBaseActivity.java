package com.jalbedor.baselibrary.activity;

import android.view.KeyEvent;

/**
 * What the framework asks of its activities: a name ("main" for the main screen), whether the screen may show
 * ads, and the screen-width adaptation switch.
 */
public interface SmBaseActivity {

    String getName();

    boolean isOpenAd();

    void setAutoSizeEnable(boolean enable);

    /** Key handling of the main screen; a null answer leaves the key to the activity. */
    interface OnKeyDown {
        Boolean smOnKeyDown(int keyCode, KeyEvent event);
    }
}
