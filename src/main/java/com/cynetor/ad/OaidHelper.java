/*
 * Reads the device's OAID advertising identifier by choosing a per-manufacturer provider from the
 * upper-cased Build.MANUFACTURER. System properties, read through reflection on
 * android.os.SystemProperties, give a fallback match for two ROM families that may report other
 * manufacturers. When no rule matches, or anything throws, the result is "".
 */
package com.cynetor.ad;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class OaidHelper {
    private static String getUpperManufacturer() {
        return Build.MANUFACTURER.toUpperCase();
    }

    // Picks the vendor-specific OAID source by manufacturer; returns "" when none applies.
    public static String getOaid(Context context) {
        String oaid = "";
        try {
            String lenovo = "LENOVO";
            String onePlus = "ONEPLUS";
            String zte = "ZTE";
            String freemeOs = "FERRMEOS";
            String samsung = "SAMSUNG";
            String vivo = "VIVO";
            String motorola = "MOTOLORA";
            String meizu = "MEIZU";
            String oppo = "OPPO";
            String xiaomi = "XIAOMI";
            String blackShark = "BLACKSHARK";
            String nubia = "NUBIA";
            String asus = "ASUS";
            String huawei = "HUAWEI";
            String ssui = "SSUI";
            // The comparisons are exact equals on the upper-cased name, so a manufacturer is
            // matched only by the strings exactly as written above.
            String upperManufacturer = getUpperManufacturer().toUpperCase();
            if (asus.equals(upperManufacturer)) {
                return new AsusIdProvider(context).getOaid();
            }
            if (huawei.equals(upperManufacturer)) {
                return new HuaweiOaidHelper(context).getOaid();
            }
            // Two manufacturer strings share one provider here, as they do again for the later
            // pairs.
            if (lenovo.equals(upperManufacturer) || motorola.equals(upperManufacturer)) {
                return new ZuiOaidHelper(context).getOaid();
            }
            if (meizu.equals(upperManufacturer)) {
                return new MeizuIdProvider(context).getOaid();
            }
            if (nubia.equals(upperManufacturer)) {
                return new NubiaIdentityClient(context).getOaid();
            }
            if (oppo.equals(upperManufacturer)) {
                return new OppoIdProvider(context).getOaid();
            }
            if (samsung.equals(upperManufacturer)) {
                return new SamsungIdProvider(context).getOaid();
            }
            if (vivo.equals(upperManufacturer)) {
                VivoOaidHelper vivoHelper = new VivoOaidHelper(context);
                Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                // This manufacturer is read inline: the content provider is queried, and the
                // "value" column of the first row is returned. The result is "" when there is no
                // row or the cursor is null.
                Cursor cursor = vivoHelper.context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    oaid = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("value")) : "";
                    cursor.close();
                }
                return oaid;
            }
            if (xiaomi.equals(upperManufacturer) || blackShark.equals(upperManufacturer)) {
                return new ReflectOaidHelper(context).getOaid();
            }
            if (onePlus.equals(upperManufacturer)) {
                return new OnePlusIdProvider(context).getOaid();
            }
            // This provider is also used when the freeme.label property matches, whatever the
            // manufacturer says.
            if (zte.equals(upperManufacturer) || freemeOs.equals(upperManufacturer) || isFreemeOs()) {
                return new ZteIdProvider(context).getOaid();
            }
            // Last fallback: the same provider is used for the SSUI string or when the ssui
            // product property is set. Otherwise oaid is still "".
            return (!ssui.equals(upperManufacturer) && !isSsuiRom()) ? oaid : new ZteIdProvider(context).getOaid();
        } catch (Exception e) {
            return "";
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // Calls the static get(key, default) with "unknown" as the default, so an unset
            // property reads as "unknown". A reflection failure gives null.
            return (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{key, "unknown"});
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isFreemeOs() {
        String systemProperty = getSystemProperty("ro.build.freeme.label");
        // True only when the property exists and equals FREEMEOS, ignoring case.
        return !TextUtils.isEmpty(systemProperty) && systemProperty.equalsIgnoreCase("FREEMEOS");
    }

    private static boolean isSsuiRom() {
        String systemProperty = getSystemProperty("ro.ssui.product");
        // Any non-empty value other than the "unknown" default counts as this ROM.
        return !TextUtils.isEmpty(systemProperty) && !systemProperty.equalsIgnoreCase("unknown");
    }
}
