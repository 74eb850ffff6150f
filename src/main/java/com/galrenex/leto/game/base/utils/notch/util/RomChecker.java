/*
 * Identifies the vendor system from the lowercased Build.MANUFACTURER and from vendor-specific
 * system properties read through SystemPropertiesReader. Three checks match on either the
 * manufacturer name or a property; isMiui matches on its property only. isCutout tests only the
 * API level, 28 and above.
 */
package com.galrenex.leto.game.base.utils.notch.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机厂商的系统
 */
public class RomChecker {
    private static String manufacturer = "";
    private static SystemPropertiesReader reader;

    /**
     * Must run before any check, because it fills manufacturer and reader, which the checks read.
     * A null manufacturer becomes an empty string, so contains() has a string to search.
     */
    public static void init() {
        manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        reader = SystemPropertiesReader.getInstance();
    }

    /**
     * A property counts as present only when the reader returns a non-empty value for it.
     */
    private static boolean hasProperty(String key) {
        return !TextUtils.isEmpty(reader.getProperty(key));
    }

    public static boolean isHuawei() {
        return manufacturer.contains("huawei") || hasProperty("ro.build.version.emui");
    }

    public static boolean isMiui() {
        return hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isVivo() {
        return manufacturer.contains("vivo") || hasProperty("ro.vivo.os.version");
    }

    public static boolean isOppo() {
        return manufacturer.contains("oppo") || hasProperty("ro.build.version.opporom");
    }

    public static boolean isCutout() {
        return Build.VERSION.SDK_INT >= 28;
    }
}
