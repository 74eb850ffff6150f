/*
 * Treats the device as notched when the framework defines a non-empty built-in display cutout
 * string resource, and then takes the height from NotchSizeUtil; app-level support is always
 * reported as true.
 */
package com.galrenex.leto.game.base.utils.notch.impl;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import com.galrenex.leto.game.base.utils.notch.base.BaseNotchDetector;
import com.galrenex.leto.game.base.utils.notch.util.NotchSizeUtil;

/**
 * Cut-out notch detector.
 *
 */
public final class CutoutNotchDetector extends BaseNotchDetector {

    /**
     * Checks whether the system defines a built-in display cutout.
     */
    @Override
    public final boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }
        // Any lookup failure, including a null context chain, is swallowed here and reported as no
        // notch.
        try {
            String cutout = null;
            Resources res = window.getContext().getResources();
            // getIdentifier returns 0 when the framework has no such resource, which leaves cutout
            // null and the result false.
            int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            if (resourceId > 0) {
                cutout = res.getString(resourceId);
            }
            return cutout != null && !TextUtils.isEmpty(cutout);
        } catch (Exception e) {
            //do nothing
        }
        return false;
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
