package com.jalbedor.baselibrary.utils;

/**
 * Event reports through SmReport: a plain event line, a named event with a value (and an extra), and the
 * privacy dialog's answer.
 */
public class ApiUtils {

    public static void report(String msg) {
        new SmReport().report(msg);
    }

    /**
     * The two-argument form goes through snmiReport, while the three-argument form uses report.
     */
    public static void report(String eventName, String eventValue) {
        new SmReport().snmiReport(eventName, eventValue);
    }

    public static void report(String eventName, String eventValue, String eventValueExtra) {
        new SmReport().report(eventName, eventValue, eventValueExtra);
    }

    /**
     * Same call as report("privacy_popup", type).
     */
    public static void reportPrivacyPopup(String type) {
        new SmReport().snmiReport("privacy_popup", type);
    }
}
