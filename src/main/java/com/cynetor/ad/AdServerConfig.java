package com.cynetor.ad;

import com.cynetor.ad.models.SdkAdInfo;

import java.util.HashMap;

/**
 * The host's app id and the config the ad server hands out (kept in the "aqhaoaq" preferences):
 * the other platforms' code ids per slot (type 1 is GDT, whose app id is sdkAppId) and the
 * options read by the requests.
 */
public final class AdServerConfig {
    public static String appId;
    /** The GDT app id from the config's "s" entry with t == 1. */
    public static String sdkAppId;
    public static boolean sdkInitialized;
    /** Base URL of the click report beacon; the encoded report is appended to it. */
    public static String reportUrl = "http://ads.cynetor.example/sdk/report?d=";
    public static String configN;
    public static String configP;
    public static String configC;
    public static boolean configD;
    public static int configRt;
    public static int configSt;
    public static boolean configPx;
    public static double latitude;
    public static double longitude;
    public static double openUdid;
    /** Slot id to (platform type to code id). */
    public static HashMap<Integer, HashMap<Integer, SdkAdInfo>> sdkAdInfoMap = new HashMap<>();
    /** Above 0 the splash countdown reads "Ns 跳过" and can be tapped to skip. */
    public static int skipEnabled = 1;
}
