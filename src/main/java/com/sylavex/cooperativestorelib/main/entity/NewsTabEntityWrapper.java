/*
 * Parses a response string's "cates" array into NewsTabEntity tabs, in array order; transList
 * returns the list and does not fill the cates field.
 */
package com.sylavex.cooperativestorelib.main.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsTabEntityWrapper {
    public List<NewsTabEntity> cates;

    /**
     * Never returns null: a missing or empty "cates" gives an empty list, and a parse error keeps
     * the tabs added before it, so the list may be partial.
     */
    public static List<NewsTabEntity> transList(String data){
        List<NewsTabEntity> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(data);
            JSONArray array = json.optJSONArray("cates");
            if (array != null && array.length() > 0){
                for (int i = 0;i<array.length() ;i++){
                    list.add(NewsTabEntity.transEntity(array.getJSONObject(i)));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
