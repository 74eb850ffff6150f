/*
 * Handles the reply to a session check request and reports the outcome to the owning LoginModule,
 * passing along the caller's IApiCallback and callbackId unchanged. A non-null reply is turned
 * back into JSON with Gson, and its status field decides between valid and invalid. A null reply,
 * an unparsable reply and a failed request each go to their own module method.
 */
package com.galrenex.leto.game.base.api.login;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session 验证请求回调
 */

final class SessionCheckCallback extends HttpCallbackDecode<Object> {

    final LoginModule module;
    final IApiCallback callback;
    final String callbackId;

    SessionCheckCallback(LoginModule module, Context context, IApiCallback callback, String callbackId) {
        super(context, null);
        this.module = module;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void onDataSuccess(Object data) {
        if(data != null) {
            String dataJson = new Gson().toJson(data);
            try {
                JSONObject result = new JSONObject(dataJson);
                // optInt gives 0 when status is missing or not numeric, so only an explicit 1
                // counts as a valid session and a reply without status is reported as invalid.
                int status = result.optInt("status");
                if(status == 1) {
                    module.onSessionValid(callback, callbackId);
                } else {
                    module.onSessionInvalid(callback, callbackId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                module.onSessionParseError(callback, callbackId);
            }
        } else {
            module.onSessionEmpty(callback, callbackId);
        }
    }

    @Override
    public final void onFailure(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", msg != null ? msg : "checkSession onFailure");
            module.onSessionRequestFailed(callback, callbackId);
        } catch (Exception ex) {
            LetoTrace.w("UserModule", "checkSession failed, assemble exception message to json error!");
        }
    }
}
