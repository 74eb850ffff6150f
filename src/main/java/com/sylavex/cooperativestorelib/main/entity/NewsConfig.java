/*
 * Converts between news-task JSON and a NewsConfig, and builds small request bodies.
 * transClientData and transJson each return a two-key JSON string, while transEntity parses a
 * response into the public fields, including an AdConfig taken from "advertConfigAll".
 */
package com.sylavex.cooperativestorelib.main.entity;

import android.text.TextUtils;

import com.sylavex.cooperativestorelib.main.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsConfig {
    public String taskId;
    public String cid;
    public String taskTitle;
    public String topDes;
    public String showMsg;
    public int ingStatus;
    public int rewardTime;
    public int showAdvert;
    public AdConfig adConfig;
    public int advertChangeTIme;
    public int endStatus;
    /**
     * Returns a JSON string with "cid" and "aid"; a JSONException is only printed, and whatever
     * was put so far is still serialised.
     */
    public static String transClientData(String cid, String adCid){
        JSONObject json = new JSONObject();
        try {
            json.put("cid",cid);
            json.put("aid",adCid);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    public static NewsConfig transEntity(String jsonStr){
        NewsConfig model = new NewsConfig();
        // Null or empty input returns null, as does a parse failure below, so callers must
        // null-check; missing keys instead give "" for strings and 0 for the int fields.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr))
            return null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            model.taskId = json.optString("taskId");
            model.cid = json.optString("cid");
            model.taskTitle = json.optString("taskTitle");
            model.topDes = json.optString("topDes");
            model.ingStatus = json.optInt("ingStatus");
            model.showMsg = json.optString("showMsg");
            model.rewardTime = json.optInt("rewardTime");
            model.showAdvert = json.optInt("showAdvert");
            model.adConfig = AdConfig.transEntity(json.optJSONObject("advertConfigAll"));
            model.advertChangeTIme = json.optInt("advertChangeTIme");
            model.endStatus = json.optInt("endStatus");

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return model;

    }

    /**
     * The taskId argument goes under the "cid" key and the second argument under "resType"; e.g.
     * ("7", "news") yields an object with cid "7" and resType "news".
     */
    public static String transJson(String taskId,String jsonstr ){
        JSONObject json = new JSONObject();
        try {
            json.put("cid",taskId);
            json.put("resType",jsonstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
