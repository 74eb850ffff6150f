package com.galrenex.leto.game.base.api.login;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class Code2SessionCallback extends HttpCallbackDecode<Object> {
    final String callbackId;
    final IApiCallback callback;
    final LoginModule owner;

    Code2SessionCallback(LoginModule loginModule, Context context, IApiCallback iApiCallback, String str) {
        super(context, null);
        this.owner = loginModule;
        this.callback = iApiCallback;
        this.callbackId = str;
    }

    @Override
    public final void onDataSuccess(Object obj) {
        if (obj != null) {
            String toJson = new Gson().toJson(obj);
            // kept apart from "GAME_USER_INFO", the user-info copy that getUserInfo falls back on
            GameUtil.saveJson(this.owner.getContext(), toJson, "GAME_SESSION_INFO");
            try {
                String sessionKey = new JSONObject(toJson).optString("session_key");
                SharePreferencesUtil.saveString(this.owner.getContext(), "leto_" + this.owner._appConfig.getAppId() + "_session_key", sessionKey);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("session_key", sessionKey);
                this.owner._appConfig.setUserToken(sessionKey);
                this.owner.deliverResult(this.callback, this.callbackId, 0, jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
                this.owner.deliverResult(this.callback, this.callbackId, 1, null);
            }
        } else {
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        }
    }

    @Override
    public final void onFailure(String str, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            String str3 = "code2Session onFailure";
            if (str2 != null) {
                str3 = str2;
            }
            jSONObject.put("exception", str3);
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        } catch (Exception e) {
            LetoTrace.w("UserModule", "code2Session failed, assemble exception message to json error!");
        }
    }
}
