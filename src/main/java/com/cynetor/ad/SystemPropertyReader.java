package com.cynetor.ad;

/**
 * Reads an android.os.SystemProperties value by reflection; "" when unset or unreadable.
 */
public final class SystemPropertyReader {
    public static String getProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // get is static, so invoke takes null as the receiver. An unset key gives the ""
            // default, which is the same answer as a reflection failure.
            return (String) cls.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
