/*
 * Detector used below API level 26 and when no RomChecker check matches. It reports no notch,
 * height 0 and no support for every window, including null.
 */
package com.galrenex.leto.game.base.utils.notch.impl;

import android.view.Window;

import com.galrenex.leto.game.base.utils.notch.base.BaseNotchDetector;

/**
 * 不支持刘海屏的检测器
 *
 */
public final class DefaultNotchDetector extends BaseNotchDetector {


    @Override
    public final boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public final int getNotchHeight(Window window) {
        return 0;
    }

    @Override
    public final boolean isNotchSupported(Window window) {
        return false;
    }
}
