package com.jalbedor.login.ui.utils;

import com.jalbedor.baselibrary.utils.SmReport;

/**
 * Reports of the login, VIP and feedback parts through SmReport: which part was opened, and each payment's outcome.
 */
public class ApiReportedUtils {

    public static void setSdkReport(String appName, String versionName, String pkg, String tag) {
        // Event sdk_use, with tag as the value and appName_versionName_pkg as the extra, for
        // example Demo_1.0_com.app.
        new SmReport().report("sdk_use", tag, appName + "_" + versionName + "_" + pkg);
    }

    /** A payment's outcome as the pay app answered it. */
    public static void successNewPayStatus(String tradeNo, String errInfo, long ts, String pkg, int versionCode,
                                           String payWay, String money) {
        // The value joins payWay and errInfo with a colon; the extra joins the rest with
        // underscores, in this order.
        new SmReport().report("pay_status", payWay + ":" + errInfo,
                tradeNo + "_" + money + "_" + pkg + "_" + versionCode + "_" + ts);
    }

    /** A payment made: goods, device and order. */
    public static void successNewPayStatus(String goodsName, String imei, String manufacturer, String versionName,
                                           String oaid, String tradeNo, int status, String money, String pkg,
                                           String payWay, long ts, String androidId, String model) {
        // Order and device fields go into one underscore-joined extra whose parts have no names,
        // so keep this order.
        new SmReport().report("pay_success", payWay + ":" + goodsName,
                tradeNo + "_" + status + "_" + money + "_" + pkg + "_" + versionName + "_" + ts + "_" + imei + "_"
                        + oaid + "_" + androidId + "_" + manufacturer + "_" + model);
    }
}
