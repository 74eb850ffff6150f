package com.jalbedor.lib.utils;

import android.content.Context;

/** dp to pixels on the context's display. */
public class DpiUtils {
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
