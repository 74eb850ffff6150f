/*
 * Replacement (stubs/) for AndroidAutoSize (me.jessyan.autosize): reads the design width from the manifest
 * meta-data "design_width_in_dp" (360 if absent) and keeps the system density to restore.
 */
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    static int designWidthInDp;
    static float systemDensity;
    static float systemScaledDensity;
    static int systemDensityDpi;

    private AutoSize() {
    }

    /**
     * Unlike AndroidAutoSize, registers no lifecycle callbacks: activities adapt only when
     * autoConvertDensityOfGlobal is called.
     */
    public static void checkAndInit(Application application) {
        if (designWidthInDp > 0) {
            return;
        }
        int width = 360;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getInt("design_width_in_dp") > 0) {
                width = info.metaData.getInt("design_width_in_dp");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        systemDensity = system.density;
        systemScaledDensity = system.scaledDensity;
        systemDensityDpi = system.densityDpi;
        designWidthInDp = width;
    }

    /** An activity's resources adapted to the design width. */
    public static void autoConvertDensityOfGlobal(android.app.Activity activity) {
        checkAndInit(activity.getApplication());
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
    }

    /** An activity's resources back to the system density. */
    public static void cancelAdapt(android.app.Activity activity) {
        checkAndInit(activity.getApplication());
        AutoSizeCompat.cancelAdapt(activity.getResources());
    }
}
