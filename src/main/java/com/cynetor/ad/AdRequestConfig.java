package com.cynetor.ad;

/**
 * The ad server's addresses and the device values the requests carry (user agent, OAID, screen).
 */
public final class AdRequestConfig {
    /** The SDK's interface version, sent as "vapi" and as the config request's token. */
    public static String apiVersion = "3.6.2";
    public static String configUrl = "http://ads.cynetor.example/sdk/config";
    public static String adUrl = "http://ads.cynetor.example/sdk/ad";
    public static String adUrlAlternate = "http://ads.cynetor.example/sdk/ad2";
    /** The reward video endpoint. */
    public static String rewardVideoUrl = "http://ads.cynetor.example/sdk/video";
    /**
     * No default value, so this stays null until a caller assigns it.
     */
    public static String userAgent;
    public static boolean oaidEnabled = true;
    public static String oaid;
    /**
     * DeviceInfo.updateScreenInfo sets this; a failed read there leaves the previous value in
     * place, which starts as null.
     */
    public static DisplayInfo screenInfo;
}
