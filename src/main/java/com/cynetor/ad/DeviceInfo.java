/*
 * Gathers what an ad request reports about the device through independent static calls that share
 * no state, except that updateScreenInfo writes AdRequestConfig.screenInfo. Readers guarded by a
 * permission check fall back to null, 0 or "" when that permission is missing. The readers of ids,
 * network, cell, location and screen also catch any exception and answer that same fallback
 * instead of throwing.
 */
package com.cynetor.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the ad request: ids the permissions allow, network, screen, location.
 */
public final class DeviceInfo {
    /**
     * checkCallingOrSelfPermission also passes when the app itself holds the permission, so the
     * check works outside an IPC call.
     */
    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure may answer null; it is mapped to "" so callers can use the value without
        // a null check.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** {imei, imsi}; each null when the phone permission is missing or the id is not readable. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String[] getPhoneIds(Context context) {
        // The two-slot array is allocated first, so callers always get length 2. If a
        // TelephonyManager call throws partway, ids[0] may be set while ids[1] stays null.
        String[] ids = new String[2];
        try {
            if (granted(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                ids[0] = tm.getDeviceId();
                ids[1] = tm.getSubscriberId();
            }
        } catch (Exception e) {
        }
        return ids;
    }

    public static String getMacAddress(Context context) {
        try {
            // Walks every network interface. Only the interface named wlan0 with a non-null
            // hardware address is used, and the first match ends the search.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Formatter treats a negative Byte as unsigned, so each byte gives exactly
                        // two upper-case hex digits plus a colon. A six-byte address builds 18
                        // characters; cutting the trailing colon leaves 17.
                        sb.append(String.format("%02X:", b));
                    }
                    // An empty address array leaves the builder empty and is answered as "", where
                    // substring(0, -1) would throw.
                    return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** 0 unknown or offline, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G, 6 other mobile. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network and a network that is not connected both report 0.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Mobile subtypes that are not listed, for example HSUPA, EVDO_A or 1xRTT, fall to the
            // default and report 6.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    return 6;
            }
        } catch (Exception e) {
            // Also reached when the ConnectivityManager lookup answers null and the next call
            // throws.
            return 0;
        }
    }

    /** 0 portrait, 1 landscape. */
    public static int getOrientation(Context context) {
        // Any orientation other than landscape, including undefined, reports 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /** The serving cell's id when location may be read, else 0. */
    @SuppressLint("MissingPermission")
    public static int getCellId(Context context) {
        try {
            if (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                android.telephony.CellLocation cell = tm.getCellLocation();
                // Only a GSM cell location yields an id here; a CDMA or null location answers 0.
                if (cell instanceof android.telephony.gsm.GsmCellLocation) {
                    return ((android.telephony.gsm.GsmCellLocation) cell).getCid();
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /** The last known location when a location permission is granted, else null. */
    @SuppressLint("MissingPermission")
    public static Location requestLocation(Context context) {
        try {
            // Either the fine or the coarse location permission is enough to read a last fix.
            if (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The network provider's fix is tried first and GPS only when that is null; if
                // both are null the method returns null.
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                return location != null ? location : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /** Nothing listens for updates (requestLocation reads the last fix), so there is nothing to stop. */
    public static void stopLocationUpdates() {
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout; both the large and the xlarge sizes count as a
        // tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static void updateScreenInfo(Context context) {
        try {
            // getRealMetrics includes the system bar areas, so the width and height are the full
            // display. On failure screenInfo keeps its previous value, which may be null.
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            AdRequestConfig.screenInfo = new DisplayInfo(metrics.widthPixels, metrics.heightPixels, metrics.density);
        } catch (Exception e) {
        }
    }
}
