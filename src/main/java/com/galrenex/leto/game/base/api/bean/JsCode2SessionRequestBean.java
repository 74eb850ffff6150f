/*
 * Holds the code2Session request fields on top of the inherited user token and app id; it has only
 * setters, so it is filled in and then sent as a whole.
 */
package com.galrenex.leto.game.base.api.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

/**
 * code2Session 请求
 */
public class JsCode2SessionRequestBean extends BaseRequestBean {
    private String appid;
    private String js_code;
    private String grant_type;
    private String secret;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setJs_code(String js_code) {
        this.js_code = js_code;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
