/*
 * Identifies one ad slot; only the played-to-end flag can change after construction.
 */
package com.galrenex.leto.game.base.be.bean;

/**
 * 一个广告位的配置：平台、应用 id、广告位 id、广告类型；播放中记录视频是否看完
 */
public class AdConfig {
    private String platform;
    private String app_id;
    private String pos_id;
    private int type;
    private boolean videoPlayEnd;

    /**
     * Leaves the strings null and type 0, which matches no TYPE_ constant in AdManager, so
     * createAd finds no adapter until the fields are filled.
     */
    public AdConfig() {
    }

    public AdConfig(String platform, String app_id, String pos_id, int type) {
        this.platform = platform;
        this.app_id = app_id;
        this.pos_id = pos_id;
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public int getType() {
        return type;
    }

    public boolean isVideoPlayEnd() {
        return videoPlayEnd;
    }

    public void setVideoPlayEnd(boolean videoPlayEnd) {
        this.videoPlayEnd = videoPlayEnd;
    }
}
