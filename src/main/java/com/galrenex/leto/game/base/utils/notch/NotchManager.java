/*
 * Decides once which notch detector suits the device and forwards notch presence, notch height and
 * app-level support queries to it through a lazily created singleton. The first query of any kind
 * calls initDetector, which picks a detector from the SDK level and the RomChecker results, and
 * later queries reuse that detector. Callers get false or 0 whenever no detector is set.
 */
package com.galrenex.leto.game.base.utils.notch;

import android.os.Build;
import android.view.Window;

import com.galrenex.leto.game.base.utils.notch.base.NotchDetector;
import com.galrenex.leto.game.base.utils.notch.impl.DefaultNotchDetector;
import com.galrenex.leto.game.base.utils.notch.impl.MiuiNotchDetector;
import com.galrenex.leto.game.base.utils.notch.impl.OppoNotchDetector;
import com.galrenex.leto.game.base.utils.notch.impl.CutoutNotchDetector;
import com.galrenex.leto.game.base.utils.notch.impl.VivoNotchDetector;
import com.galrenex.leto.game.base.utils.notch.impl.HuaweiNotchDetector;
import com.galrenex.leto.game.base.utils.notch.util.NotchSizeUtil;
import com.galrenex.leto.game.base.utils.notch.util.RomChecker;

/**
 * 用于获取设备是否有刘海屏，并获得刘海的高度
 *
 */
public class NotchManager {
    /**
     * Read once when the class loads, and compared against API level 26 by initDetector.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;
    private static NotchManager instance = null;

    // 缓存检查结果
    private boolean notchChecked = false;
    private boolean hasNotchCached = false;
    private NotchDetector detector = null;

    private NotchManager() {
    }

    public static NotchManager getInstance() {
        // Set on every call, even when the instance already exists, so any caller going through
        // getInstance switches NotchSizeUtil on.
        NotchSizeUtil.enabled = true;
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (NotchManager.class) {
                if (instance == null) {
                    instance = new NotchManager();
                }
            }
        }
        return instance;
    }

    public final boolean hasNotch(Window window) {

        // notchChecked becomes true only on the branch without a detector, so with a detector each
        // call asks it again and overwrites hasNotchCached.
        if (!notchChecked) {
            if (detector == null) {
                initDetector();
            }

            NotchDetector d = detector;
            if (d == null) {
                hasNotchCached = false;
                notchChecked = true;
            } else {
                hasNotchCached = d.hasNotch(window);
            }
        }

        return hasNotchCached;
    }

    public final boolean isNotchSupported(Window window) {
        if (detector == null) {
            initDetector();
        }

        NotchDetector d = detector;
        if (d == null) {
            return false;
        }
        return d.isNotchSupported(window);
    }


    public final int getNotchHeight(Window window) {
        if (detector == null) {
            initDetector();
        }
        NotchDetector d = detector;
        if (d == null) {
            return 0;
        }
        return d.getNotchHeight(window);
    }

    private void initDetector() {
        // Guard so the RomChecker work runs at most once per manager, even when called directly.
        if (detector != null) {
            return;
        }

        // Below API level 26 no vendor check runs at all, and the detector always reports no
        // notch.
        if (sdkInt < 26) {
            detector = new DefaultNotchDetector();
        } else {
            // RomChecker.init runs before any of its isX checks are read.
            RomChecker.init();
            // The checks are tried in this order and the first match wins, so a device passing
            // several checks gets the earliest detector. The generic cutout detector is used only
            // when no vendor check matches, and DefaultNotchDetector when nothing matches.
            if (RomChecker.isHuawei()) {
                detector = new HuaweiNotchDetector();
            } else if (RomChecker.isMiui()) {
                detector = new MiuiNotchDetector();
            } else if (RomChecker.isVivo()) {
                detector = new VivoNotchDetector();
            } else if (RomChecker.isOppo()) {
                detector = new OppoNotchDetector();
            } else if (RomChecker.isCutout()) {
                detector = new CutoutNotchDetector();
            } else {
                detector = new DefaultNotchDetector();
            }
        }
    }


}
