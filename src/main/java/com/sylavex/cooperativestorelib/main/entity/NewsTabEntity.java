/*
 * Builds a selectable news tab from a JSON object's "name" and "cid"; a null object gives a tab
 * with both null, while missing keys give "".
 */
package com.sylavex.cooperativestorelib.main.entity;

import org.json.JSONObject;

public class NewsTabEntity extends SelectedEntity {
    public String name;
    public String cid;

    public static NewsTabEntity transEntity(JSONObject json){
        NewsTabEntity model = new NewsTabEntity();
        if (json == null) return model;
        model.name = json.optString("name");
        model.cid = json.optString("cid");



        return model;
    }
}
