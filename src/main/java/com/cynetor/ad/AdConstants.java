/*
 * Shared constants for the ad code: three Chinese error message texts, a default code string,
 * integer ad codes in two runs (0 to 6 and 21 to 27), and ad type name strings. The type names
 * fall into four groups by suffix. Each group lists the same seven formats: splash, banner, feeds
 * render, feeds native, feeds native list, interstitial and reward video. The class holds only
 * static final values and no state.
 */
package com.cynetor.ad;

public final class AdConstants {

    /**
     * Chinese texts that mean roughly "request data returned an error", "data parse exception" and
     * "unknown ad type", in that order.
     */
    public static final String MESSAGE_1 = "请求数据返回错误";
    public static final String MESSAGE_2 = "数据解析异常";
    public static final String MESSAGE_3 = "未知广告类型";

    public static final String DEFAULT_CODE = "0000";

    public static final int AD_CODE_0 = 0;
    public static final int AD_CODE_1 = 1;
    public static final int AD_CODE_2 = 2;
    public static final int AD_CODE_3 = 3;
    public static final int AD_CODE_4 = 4;
    public static final int AD_CODE_5 = 5;
    public static final int AD_CODE_6 = 6;

    /**
     * In AdImageHelper, only codes 24, 25 and 26 also take the title height off the image height;
     * 21 to 23 and every other code subtract just the interaction row.
     */
    public static final int AD_CODE_21 = 21;
    public static final int AD_CODE_22 = 22;
    public static final int AD_CODE_23 = 23;
    public static final int AD_CODE_24 = 24;
    public static final int AD_CODE_25 = 25;
    public static final int AD_CODE_26 = 26;
    public static final int AD_CODE_27 = 27;

    /**
     * These hold the same values as AD_CODE_21 and AD_CODE_22, so one switch cannot use both names
     * of a pair as separate case labels.
     */
    public static final int AD_CODE_21_ALT = 21;
    public static final int AD_CODE_22_ALT = 22;

    /**
     * The values are compared as case-sensitive strings; the KS group is upper-case, while the
     * others end in Zh, Tt and Gdt.
     */
    public static final String AD_SPLASH_ZH = "SplashZh";
    public static final String AD_BANNER_ZH = "BannerZh";
    public static final String AD_FEEDS_RENDER_ZH = "FeedsRenderZh";
    public static final String AD_FEEDS_NATIVE_ZH = "FeedsNativeZh";
    public static final String AD_FEEDS_NATIVE_LIST_ZH = "FeedsNativeListZh";
    public static final String AD_INTERSTITIAL_ZH = "InterstitialZh";
    public static final String AD_REWARD_VIDEO_ZH = "RewardVideoZh";

    public static final String AD_SPLASH_KS = "SplashKS";
    public static final String AD_REWARD_VIDEO_KS = "RewardVideoKS";
    public static final String AD_BANNER_KS = "BannerKS";
    public static final String AD_FEEDS_RENDER_KS = "FeedsRenderKS";
    public static final String AD_FEEDS_NATIVE_KS = "FeedsNativeKS";
    public static final String AD_FEEDS_NATIVE_LIST_KS = "FeedsNativeListKS";
    public static final String AD_INTERSTITIAL_KS = "InterstitialKS";

    /**
     * The Tt group is split: these four formats are here, and splash, banner and feeds render
     * follow below.
     */
    public static final String AD_FEEDS_NATIVE_TT = "FeedsNativeTt";
    public static final String AD_FEEDS_NATIVE_LIST_TT = "FeedsNativeListTt";
    public static final String AD_INTERSTITIAL_TT = "InterstitialTt";
    public static final String AD_REWARD_VIDEO_TT = "RewardVideoTt";

    public static final String AD_SPLASH_GDT = "SplashGdt";
    public static final String AD_BANNER_GDT = "BannerGdt";
    public static final String AD_FEEDS_RENDER_GDT = "FeedsRenderGdt";
    public static final String AD_FEEDS_NATIVE_GDT = "FeedsNativeGdt";
    public static final String AD_FEEDS_NATIVE_LIST_GDT = "FeedsNativeListGdt";
    public static final String AD_INTERSTITIAL_GDT = "InterstitialGdt";
    public static final String AD_REWARD_VIDEO_GDT = "RewardVideoGdt";

    public static final String AD_SPLASH_TT = "SplashTt";
    public static final String AD_BANNER_TT = "BannerTt";
    public static final String AD_FEEDS_RENDER_TT = "FeedsRenderTt";
}
