/*
 * Posts the app id and the stored user id as JSON inside the form field "data", without caching.
 * The decoded "code" entry, or the failure, is then reported to the listener.
 */
package com.galrenex.leto.game.base.interact;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.bean.BaseRequestBean;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.HttpParamsBuild;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.kymjs.rxvolley.RxVolley;

import java.util.Map;

/**
 * 向游戏后台取登录 code
 */
public class GetLoginCodeInteract {

    public interface GetCodeListener {
        void onSuccess(String code);

        void onFail(String code, String msg);
    }

    public static void getCode(Context context, String appId, final GetCodeListener listener) {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setApp_id(appId);
        // The stored user id goes in as the user token; it is "" when none has been saved.
        bean.setUser_token(LoginManager.getUserId(context));
        new RxVolley.Builder()
                .shouldCache(false).url(SdkApi.getCode())
                .params(new HttpParamsBuild(new Gson().toJson(bean), false).getHttpParams())
                .callback(new HttpCallbackDecode<Map<String, Object>>(context, null) {
                    @Override
                    public void onDataSuccess(Map<String, Object> data) {
                        // A null data object or a missing entry yields onSuccess(null), not a
                        // failure, so listeners must check for null.
                        Object code = data == null ? null : data.get("code");
                        listener.onSuccess(code == null ? null : String.valueOf(code));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Covers non-200 codes, network errors and unparseable replies alike.
                        listener.onFail(code, msg);
                    }
                })
                .setTag("LetoGame")
                .doTask();
    }
}
