/*
 * Handles the code2Session reply. A non-null decoded payload is saved as JSON under
 * "GAME_SESSION_INFO". Its session_key is stored in shared preferences under a per-app key, set as
 * the app config user token, and returned as {session_key}. A null payload, a JSON error or a
 * request failure each reply with status 1 and no data.
 */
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

    Code2SessionCallback(LoginModule owner, Context context, IApiCallback callback, String callbackId) {
        super(context, null);
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void onDataSuccess(Object data) {
        if (data != null) {
            // The payload arrives as a plain Object, so it is turned back into JSON text to read
            // its fields by name.
            String sessionJson = new Gson().toJson(data);
            // kept apart from "GAME_USER_INFO", the user-info copy that getUserInfo falls back on
            GameUtil.saveJson(this.owner.getContext(), sessionJson, "GAME_SESSION_INFO");
            try {
                // optString gives "" when session_key is absent, and that empty key is still
                // stored, set as the token and returned with status 0.
                String sessionKey = new JSONObject(sessionJson).optString("session_key");
                // The preference key embeds the app id, e.g. app id g1 gives leto_g1_session_key,
                // so different apps keep separate keys.
                SharePreferencesUtil.saveString(this.owner.getContext(), "leto_" + this.owner._appConfig.getAppId() + "_session_key", sessionKey);
                JSONObject result = new JSONObject();
                result.put("session_key", sessionKey);
                this.owner._appConfig.setUserToken(sessionKey);
                this.owner.deliverResult(this.callback, this.callbackId, 0, result);
            } catch (JSONException e) {
                e.printStackTrace();
                this.owner.deliverResult(this.callback, this.callbackId, 1, null);
            }
        } else {
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        }
    }

    @Override
    public final void onFailure(String code, String msg) {
        JSONObject result = new JSONObject();
        try {
            String exception = "code2Session onFailure";
            if (msg != null) {
                exception = msg;
            }
            result.put("exception", exception);
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        } catch (Exception e) {
            LetoTrace.w("UserModule", "code2Session failed, assemble exception message to json error!");
        }
    }
}
