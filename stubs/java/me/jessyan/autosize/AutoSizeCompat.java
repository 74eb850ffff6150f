/*
 * Replacement (stubs/) for AndroidAutoSize: sets a Resources' density so that the screen width is the design
 * width in dp, or puts the system density back.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (AutoSize.designWidthInDp <= 0) {
            return;
        }
        // Unlike AndroidAutoSize, leaves the configuration's screen width and height in dp
        // unchanged.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = (float) metrics.widthPixels / AutoSize.designWidthInDp;
        float scaledDensity = density * (AutoSize.systemScaledDensity / AutoSize.systemDensity);
        set(metrics, density, scaledDensity, (int) (density * 160));
    }

    public static void cancelAdapt(Resources resources) {
        if (AutoSize.designWidthInDp <= 0) {
            return;
        }
        set(resources.getDisplayMetrics(), AutoSize.systemDensity, AutoSize.systemScaledDensity, AutoSize.systemDensityDpi);
    }

    private static void set(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
