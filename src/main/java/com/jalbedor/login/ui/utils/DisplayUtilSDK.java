/*
 * Converts a dp size to whole pixels using the screen density.
 */
package com.jalbedor.login.ui.utils;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DisplayUtilSDK {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
