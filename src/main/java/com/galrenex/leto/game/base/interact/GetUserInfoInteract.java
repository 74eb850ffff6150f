/*
 * Sends the app id and login code as JSON in the "data" form field, and hands the returned user
 * data to the listener as an org.json object, converted through its string form.
 */
package com.galrenex.leto.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.kymjs.rxvolley.RxVolley;

import org.json.JSONObject;

/**
 * 用登录 code 向游戏后台取用户信息
 */
public class GetUserInfoInteract {

    public interface GetUserInfoListener {
        void onSuccess(JSONObject userInfo);

        void onFail(String code, String msg);
    }

    public static void getUserInfo(Context context, String appId, String code, final GetUserInfoListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("app_id", appId);
        // A null code is added as JSON null.
        body.addProperty("code", code);
        new RxVolley.Builder()
                .shouldCache(false).url(SdkApi.getUserInfo())
                .params(new HttpParamsBuild(new Gson().toJson(body), false).getHttpParams())
                .callback(new HttpCallbackDecode<JsonObject>(context, null) {
                    @Override
                    public void onDataSuccess(JsonObject data) {
                        try {
                            // A null data object throws here and is reported as "-1". The same
                            // happens to any exception thrown by the listener's onSuccess, so that
                            // listener then also receives onFail.
                            listener.onSuccess(new JSONObject(data.toString()));
                        } catch (Exception e) {
                            listener.onFail("-1", "bad user info");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        listener.onFail(code, msg);
                    }
                })
                .setTag("LetoGame")
                .doTask();
    }
}
