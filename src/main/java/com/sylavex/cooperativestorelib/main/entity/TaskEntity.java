/*
 * Turns one JSON item of a task's feed into a TaskEntity carrying display text, a URL, image URLs
 * and ids; gdtAd and adView are not set here and stay null after parsing.
 */
package com.sylavex.cooperativestorelib.main.entity;

import android.util.Log;

import com.sylavex.adview.AdItemView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskEntity {
    public String title;
    public String pageType;
    public String type;
    public int imgCount;
    public String leftBottom;
    public String rightBottom;
    public String url;



    public List<String> images;
    public String aid;
    public String cid;
    public String detailBackActive;

    public NativeUnifiedADData gdtAd;
    public AdItemView adView;


    public static TaskEntity transEntity(JSONObject obj){
        TaskEntity entity = new TaskEntity();
        try{
            entity.title = obj.optString("title");
            entity.pageType = obj.optString("pageType");
            entity.type = obj.optString("type");
            entity.imgCount = obj.optInt("imgCount");
            entity.leftBottom = obj.optString("leftBottom");
            entity.rightBottom = obj.optString("rightBottom");
            entity.url = obj.optString("url");

            JSONArray images = obj.optJSONArray("images");
            List<String> imageArray = new ArrayList<>();

            // Items whose type is "advert" keep an empty images list; optString returns "" for a
            // missing type, so equals never sees null and such items read their images.
            if (!entity.type.equals("advert")){
                if (images != null && images.length()>0) {
                    for (int i=0;i<images.length();i++){
                        Log.d("TASK","-------解析数据 images ="+images.getString(i));
                        imageArray.add(images.getString(i));
                    }
                }
            }


            // If reading an image throws, the catch skips these assignments, leaving images, aid,
            // cid and detailBackActive null.
            entity.images = imageArray;
            entity.aid = obj.optString("aid");
            entity.cid = obj.optString("cid");
            entity.detailBackActive = obj.optString("detailBackActive");

        }catch (JSONException e){
            e.printStackTrace();
        }
        return entity;
    }
}
