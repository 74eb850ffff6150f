/*
 * Parses a task's JSON configuration into counts, timing, end state, page-type strings, a title
 * and an AdConfig from "advertConfigAll". currentNewsCount and currentAdCount are not read from
 * JSON and start at 0.
 */
package com.sylavex.cooperativestorelib.main.entity;

import com.sylavex.cooperativestorelib.main.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskConfig {

    public int comStatus;
    public float timeMin;
    public int numNews;
    public int numAdvert;
    public String topDes;
    public int endId;
    public String endTime;
    public String endStatus;
    public String dfPageTypeFlow;
    public String dfPageTypeVideo;
    public String taskTitle;
    public AdConfig adConfig;
    public int currentNewsCount;
    public int currentAdCount;



    public static TaskConfig transEntity(String json){
        TaskConfig entity = new TaskConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);

            // comStatus, dfPageTypeFlow, dfPageTypeVideo and taskTitle use get*, so a missing key
            // throws; the catch then returns the entity with only the fields assigned before that
            // step, e.g. no comStatus leaves every field at 0 or null.
            entity.comStatus = jsonObject.getInt("comStatus");
            // timeMin keeps its fraction (1.5 minutes stays 1.5); missing it is 0.
            entity.timeMin = (float) jsonObject.optDouble("timeMin", 0);
            // The opt* keys are optional and default to 0 or "".
            entity.numNews = jsonObject.optInt("numNews");
            entity.numAdvert = jsonObject.optInt("numAdvert");
            entity.topDes = jsonObject.optString("topDes");
            entity.endId = jsonObject.optInt("endId");
            entity.endTime = jsonObject.optString("endTime");
            entity.endStatus = jsonObject.optString("endStatus");
            entity.dfPageTypeFlow = jsonObject.getString("dfPageTypeFlow");
            entity.dfPageTypeVideo = jsonObject.getString("dfPageTypeVideo");
            entity.taskTitle = jsonObject.getString("taskTitle");
            entity.adConfig = AdConfig.transEntity(jsonObject.optJSONObject("advertConfigAll"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;
    }


}
