package com.galrenex.leto.game.base.sdk;

/**
 * 事件 JSON 中 "adInfo" 的内容
 */
public class LetoAdInfo {
    private String adPlatform;
    private String adAppId;
    private String adPlaceId;
    private int adType;

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public int getAdType() {
        return adType;
    }
}
