/*
 * Receives the login code from GetLoginCodeInteract for one login call. A non-empty code is stored
 * in the app config, where getUserInfo and code2Session later read it, and is returned as {code}
 * with status 0. An empty code or any failure replies with status 1.
 */
package com.galrenex.leto.game.base.api.login;

import android.text.TextUtils;

import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCodeListener implements GetLoginCodeInteract.GetCodeListener {
    final String callbackId;
    final IApiCallback callback;
    final LoginModule owner;

    LoginCodeListener(LoginModule owner, IApiCallback callback, String callbackId) {
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void onSuccess(String code) {
        try {
            if (!TextUtils.isEmpty(code)) {
                JSONObject result = new JSONObject();
                result.put("code", code);
                this.owner._appConfig.setCode(code);
                this.owner.deliverResult(this.callback, this.callbackId, 0, result);
                return;
            }
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.deliverResult(this.callback, this.callbackId, 1, null);
        }
    }

    @Override
    public final void onFail(String code, String msg) {
        JSONObject result = new JSONObject();
        try {
            // A null or empty message becomes a fixed default, so the reply carries a fail key
            // unless put throws; even then the reply is sent with the object as built.
            if (TextUtils.isEmpty(msg)) {
                msg = "未知错误";
            }
            result.put("fail", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.owner.deliverResult(this.callback, this.callbackId, 1, result);
    }
}
