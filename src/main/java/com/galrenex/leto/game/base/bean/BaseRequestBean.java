/*
 * Common token and app id fields that request beans inherit; GetLoginCodeInteract fills user_token
 * with the stored user id.
 */
package com.galrenex.leto.game.base.bean;

/**
 * 游戏后台请求的公共字段
 */
public class BaseRequestBean {
    private String user_token;
    private String app_id;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
