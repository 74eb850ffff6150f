package com.jalbedor.oaid;

/**
 * The device's OAID (advertising id) as the OAID helper found it; empty until one was set (no OAID service here).
 */
public class DevicesUtil {
    private static String oaid = "";

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        // Null is stored as empty, so getOaid never returns null.
        oaid = value == null ? "" : value;
    }
}
