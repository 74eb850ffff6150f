/*
 * Turns an ad event's JSON payload into a LetoAdInfo by reading its nested "adInfo" object and
 * mapping it with Gson. Every callback in this package that reports ad info runs its payload
 * through here before notifying a listener.
 */
package com.galrenex.leto.game.base.sdk;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 广告信息解析器
 */
public final class AdInfoParser {

    /**
     * 从JSONObject中解析出广告信息
     * @param retJsonObj JSONObject 中包含广告信息的JSONObject对象
     * @return 解析出的广告信息
     */
    public static LetoAdInfo parseAdInfo(JSONObject retJsonObj) {

        // Stays null when the payload is null, has no "adInfo" object, or mapping throws, so
        // listeners must accept a null ad info.
        LetoAdInfo adInfo = null;

        try {
            if (retJsonObj != null) {

                JSONObject jsonObj = retJsonObj.optJSONObject("adInfo");

                if (jsonObj != null) {
                    String data = jsonObj.toString();
                    adInfo = new Gson().fromJson(data, LetoAdInfo.class);
                }
            }

        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, so a malformed payload gives null instead of
            // breaking the calling callback.
            e.printStackTrace();
        }

        return adInfo;
    }
}
