package com.cynetor.ad;

import android.content.Context;

/**
 * dp to pixels for the views the SDK builds in code.
 */
public final class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive values: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
