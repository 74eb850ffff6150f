/*
 * Builds every backend endpoint by appending a fixed path to a mutable base URL at call time, so
 * setBaseUrl affects all later calls.
 */
package com.galrenex.leto.game.base.http;

/**
 * 游戏后台地址
 */
public class SdkApi {
    private static String baseUrl = "http://api.minigame.example/leto/api/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The base must end with "/": "X/" plus "user/getcode" gives "X/user/getcode", while without
     * the slash the two segments run together.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getCode() {
        return baseUrl + "user/getcode";
    }

    public static String getUserInfo() {
        return baseUrl + "user/userinfo";
    }

    public static String code2Session() {
        return baseUrl + "user/code2session";
    }

    public static String checkSession() {
        return baseUrl + "user/checksession";
    }

    public static String addCoin() {
        return baseUrl + "coin/add";
    }

    public static String reportThirdpartyMintage() {
        return baseUrl + "coin/thirdparty_report";
    }

    public static String getBenefitSettings() {
        return baseUrl + "benefit/settings";
    }

    public static String statistic() {
        return baseUrl + "stat/log";
    }
}
