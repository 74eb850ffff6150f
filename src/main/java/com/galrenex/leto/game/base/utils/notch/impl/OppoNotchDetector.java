/*
 * Reports a notch when the package manager lists a vendor system feature, uses the NotchSizeUtil
 * height in that case, and always claims app support.
 */
package com.galrenex.leto.game.base.utils.notch.impl;

import android.view.Window;

import com.galrenex.leto.game.base.utils.notch.base.BaseNotchDetector;
import com.galrenex.leto.game.base.utils.notch.util.NotchSizeUtil;

/**
 * OPPO刘海屏检测代码
 *
 */
public class OppoNotchDetector extends BaseNotchDetector {
    private static final String TAG = OppoNotchDetector.class.getSimpleName();

    @Override
    public final boolean hasNotch(Window window) {
        // Checked first, so a null window gives false and getNotchHeight returns 0 before the
        // context is touched.
        if (window == null) {
            return false;
        }
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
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
