/*
 * Detects the notch from the ro.miui.notch system property and derives the height from a global
 * setting, a framework dimension or NotchSizeUtil. App support means a non-empty notch.config
 * meta-data string.
 */
package com.galrenex.leto.game.base.utils.notch.impl;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;

import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.notch.base.BaseNotchDetector;
import com.galrenex.leto.game.base.utils.notch.util.NotchSizeUtil;
import com.galrenex.leto.game.base.utils.notch.util.SystemPropertiesReader;

/**
 * 小米刘海屏检测代码
 */
public class MiuiNotchDetector extends BaseNotchDetector {
    private static final String TAG = MiuiNotchDetector.class.getSimpleName();

    @Override
    public final boolean hasNotch(Window window) {
        // getProperty is static but relies on the Method that the reader's constructor resolves,
        // so getInstance must run first. A missing or unreadable property gives "" and therefore
        // false.
        return "1".equals(SystemPropertiesReader.getInstance().getProperty("ro.miui.notch"));
    }

    @Override
    public final int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }
        // hasNotch ignores the window, so a null window has to be caught here before the context
        // is read.
        if (window == null) {
            return 0;
        }
        Context context = window.getContext();

        // With force_black set to 1, the framework dimension is skipped and the NotchSizeUtil
        // height is used; the setting counts as 0 when absent.
        boolean enabledNotch = Settings.Global.getInt(window.getContext().getContentResolver(), "force_black", 0) == 1;
        if (enabledNotch) {
            return NotchSizeUtil.getDefaultNotchHeight(context);
        }
        // A resource id of 0 means the framework has no notch_height dimension, so the
        // NotchSizeUtil height is used instead.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return NotchSizeUtil.getDefaultNotchHeight(context);
    }

    @Override
    public final boolean isNotchSupported(Window window) {
        // 判断是否支持刘海
        return !TextUtils.isEmpty(BaseAppUtil.getMetaStringValue(window.getContext(), "notch.config"));

    }
}
