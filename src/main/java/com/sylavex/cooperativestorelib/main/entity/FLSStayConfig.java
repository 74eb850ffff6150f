/*
 * Maps a JSON object of detain-task texts and image values onto public string fields, plus an ad
 * configuration that AdConfig builds from the nested "advertConfigAll" object.
 */
package com.sylavex.cooperativestorelib.main.entity;

import com.sylavex.cooperativestorelib.main.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FLSStayConfig {

    public String detainTaskMsgTop;
    public String detainTaskMsgMiddleOne;
    public String detainTaskMsgMiddleTwo;
    public String detainTaskMsgMiddleThree;
    public String detainTaskImgBtnContinue;
    public AdConfig adConfig;
    public String detainTaskImgTopLeft;
    public String detainTaskImgTopRight;
    public String detainTaskImgTopBg;
    public String detainTaskImgTopTu;

    /**
     * Never returns null: a null or malformed string is logged and yields an entity whose fields
     * are all null. adConfig comes from "advertConfigAll" (null when absent).
     */
    public static FLSStayConfig transJson(String jsonstr){
        FLSStayConfig entity = new FLSStayConfig();
        try {
            JSONObject json = new JSONObject(jsonstr);
            // optString gives "" for a missing key, so a parsed object leaves absent fields empty
            // rather than null; e.g. {"detainTaskMsgTop":"a"} sets detainTaskMsgTop to "a" and the
            // other eight strings to "".
            entity.detainTaskMsgTop = json.optString("detainTaskMsgTop");
            entity.detainTaskMsgMiddleOne = json.optString("detainTaskMsgMiddleOne");
            entity.detainTaskMsgMiddleTwo = json.optString("detainTaskMsgMiddleTwo");
            entity.detainTaskImgBtnContinue = json.optString("detainTaskImgBtnContinue");
            entity.detainTaskMsgMiddleThree = json.optString("detainTaskMsgMiddleThree");
            entity.detainTaskImgTopLeft = json.optString("detainTaskImgTopLeft");
            entity.detainTaskImgTopRight = json.optString("detainTaskImgTopRight");
            entity.detainTaskImgTopBg = json.optString("detainTaskImgTopBg");
            entity.detainTaskImgTopTu = json.optString("detainTaskImgTopTu");
            entity.adConfig = AdConfig.transEntity(json.optJSONObject("advertConfigAll"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
