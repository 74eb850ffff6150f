package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息工具
 */
public class BaseAppUtil {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getMetaBooleanValue(Context context, String name) {
        Bundle metaData = getMetaData(context);
        return metaData != null && metaData.getBoolean(name, false);
    }

    public static String getMetaStringValue(Context context, String name) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? "" : metaData.getString(name, "");
    }

    /** 渠道 id：清单 meta-data "LETO_CHANNEL"，没有时为 "" */
    public static String getChannelID(Context context) {
        return getMetaStringValue(context, "LETO_CHANNEL");
    }

    /** 应用名，查不到时为 "" */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            return "";
        }
    }
}
