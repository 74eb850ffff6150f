/*
 * Asks a framework feature class, found by reflection, whether a feature flag is supported, and
 * treats yes as a notch. The height comes from NotchSizeUtil and support is always true.
 */
package com.galrenex.leto.game.base.utils.notch.impl;

import android.view.Window;

import com.galrenex.leto.game.base.utils.notch.base.BaseNotchDetector;
import com.galrenex.leto.game.base.utils.notch.util.NotchSizeUtil;

import java.lang.reflect.Method;

/**
 * vivo刘海屏检测代码
 *
 */
public class VivoNotchDetector extends BaseNotchDetector {
    private static final String TAG = VivoNotchDetector.class.getSimpleName();
    /**
     * Both fields are reassigned on each hasNotch call and are only read within that same call.
     */
    private Class featureClass;
    private Method isFeatureSupportMethod;
    
    @Override
    public final boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }

        ClassLoader cl = window.getContext().getClassLoader();
        try {
            featureClass = cl.loadClass("android.util.FtFeature");
            isFeatureSupportMethod = featureClass.getMethod("isFeatureSupport", int.class);
            // A null result fails on unboxing and, like any other reflection failure, is caught
            // below and reported as no notch.
            return (Boolean) isFeatureSupportMethod.invoke(featureClass, 0x00000020);
        } catch (Throwable e) {
            return false;
        }
    }
    
    @Override
    public final int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }
        return NotchSizeUtil.getDefaultNotchHeight(window.getContext());
    }
    
    @Override
    public final boolean isNotchSupported(Window window) {
        return true;
    }
}
