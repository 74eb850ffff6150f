/*
 * Works out a device maker code. It upper-cases Build.MANUFACTURER and, for six known makers,
 * confirms the brand by reading that maker's system properties through SystemPropertyReader. If at
 * least one of those properties is non-blank, the maker's own code is returned; if all are blank,
 * the result is 9. Unknown makers give 0, and any exception gives -2. detectRomType is static and
 * keeps no state, so the lazily created singleton carries nothing, and each call reads the
 * properties again.
 */
package com.cynetor.ad;

import android.os.Build;

/**
 * @ClassName RomDetector
 * @Description 功能描述：ROM类型检测器，用于检测设备的ROM类型
 */
public class RomDetector {
    /**
     * volatile makes sure a thread that sees a non-null instance also sees an object whose
     * construction has finished; the double-checked lock below needs this to work.
     */
    public static volatile RomDetector instance;

    /**
     * The first null check skips locking once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from each creating an object.
     */
    public static RomDetector getInstance() {
        if (instance == null) {
            synchronized (RomDetector.class) {
                if (instance == null) {
                    instance = new RomDetector();
                }
            }
        }
        return instance;
    }

    /**
     * 检测设备ROM类型
     * @return ROM类型：1-华为，2-小米，3-OPPO，4-VIVO，5-魅族，6-联想，9-厂商已知但未检测到对应ROM属性，0-其他厂商，-2-异常
     */
    public static int detectRomType() {
        int romType = 0;
        try {
            // Upper-casing lets the case labels match however the maker name is written, so
            // "Xiaomi" and "xiaomi" both reach the XIAOMI label.
            final String manufacturer = Build.MANUFACTURER.toUpperCase();
            switch (manufacturer) {
                case "HUAWEI":
                    // The checks are joined with &&, so 9 is chosen only when all three properties
                    // are blank. If only ro.build.hw_emui_api_level is set, the result is 1.
                    if (AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.build.version.emui")) // 华为
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.build.hw_emui_api_level"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.confg.hw_systemversion"))) {
                        romType = 9;
                    } else {
                        romType = 1;
                    }
                    break;
                case "XIAOMI":
                // These three maker names fall through to share the same property check and the
                // same code 2.
                case "BLACKSHARK":
                case "MI":
                    if (AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.miui.ui.version.code")) // 小米
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.miui.ui.version.name"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.miui.internal.storage"))) {
                        romType = 9;
                    } else {
                        romType = 2;
                    }
                    break;
                case "OPPO":
                    // This maker is checked against four properties; 9 is returned only if all
                    // four are blank.
                    if (AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.build.version.opporom")) // OPPO
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.oppo.theme.version"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.oppo.version"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.rom.different.version"))) {
                        romType = 9;
                    } else {
                        romType = 3;
                    }
                    break;
                case "VIVO":
                    // This maker is checked against five properties, the most of any branch; a
                    // non-blank value in any one of them gives 4.
                    if (AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.vivo.os.version")) // VIVO
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.vivo.board.version"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.vivo.os.name"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.vivo.os.build.display.id"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.vivo.rom.version"))) {
                        romType = 9;
                    } else {
                        romType = 4;
                    }
                    break;
                case "MEIZU":
                    if (AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("persist.sys.use.flyme.icon")) // 魅族
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.meizu.setupwizard.flyme"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.flyme.published"))) {
                        romType = 9;
                    } else {
                        romType = 5;
                    }
                    break;
                case "LENOVO":
                    if (AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.lenovo.device")) // 联想
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.lenovo.platform"))
                            && AdUtils.isBlankOrNull(SystemPropertyReader.getProperty("ro.lenovo.adb"))) {
                        romType = 9;
                    } else {
                        romType = 6;
                    }
                    break;
                // Any maker not listed above gets 0 without reading any properties.
                default: // 其他厂商
                    romType = 0;
                    break;
            }
        } catch (Exception ex) {
            // An exception thrown while upper-casing the maker name or reading a property replaces
            // whatever code had been set with -2.
            romType = -2;
        }
        return romType;
    }

    /**
     * 获取ROM类型
     */
    private static int getRomType() {
        // Forwards to detectRomType, so the properties are read again on every call and nothing is
        // cached.
        return detectRomType();
    }
}
