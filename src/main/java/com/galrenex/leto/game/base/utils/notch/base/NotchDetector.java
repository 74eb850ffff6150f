/*
 * Contract for per-vendor notch checks: whether a window has a notch, whether it is supported, and
 * its height.
 */
package com.galrenex.leto.game.base.utils.notch.base;

import android.view.Window;

/**
 * 刘海屏检测器
 */
public interface NotchDetector {
    boolean hasNotch(Window window);

    boolean isNotchSupported(Window window);

    int getNotchHeight(Window window);
}
